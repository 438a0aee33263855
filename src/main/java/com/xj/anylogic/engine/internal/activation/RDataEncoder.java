/*
 * Turns an RData into a printable, line-wrapped text block. The steps are: serialize, gzip,
 * RSA-encrypt in length-prefixed blocks with a fixed public key, Base64-encode, add a fixed prefix
 * and suffix, and wrap at 40 characters. The BouncyCastle provider is registered lazily through
 * ensureProvider before each KeyFactory or Cipher lookup that names a provider. Helpers rethrow
 * any failure unchecked through sneakyThrow. encodeData catches these failures, logs them and
 * returns null.
 */
package com.xj.anylogic.engine.internal.activation;

import com.xj.anylogic.application.RData;
import com.xj.anylogic.engine.internal.data.RDataSerializer;
import com.xj.anylogic.engine.internal.common.ErrorLogger;
import de.schlichtherle.util.ObfuscatedString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.X509EncodedKeySpec;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

class RDataEncoder {

    /**
     * Maximum characters per output line in wrapLines.
     */
    private static final int lineWidth = 40;
    /**
     * Becomes true once the BouncyCastle provider has been added, so later calls skip
     * registration.
     */
    private static boolean ready = false;

    public static String encodeData(RData rData) {
        try {
            byte[] data = RDataSerializer.serialize(rData);
            // gzip
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            GZIPOutputStream gout = new GZIPOutputStream(buf);
            gout.write(data);
            // finish() writes the remaining compressed data and the gzip trailer into buf before
            // its bytes are taken.
            gout.finish();
            buf.close();
            data = buf.toByteArray();
            // Encrypt
            data = encryptRsa(data);
            // base64
            String base64Data = toBase64(data);
            StringBuilder res = new StringBuilder();
            res.append(new ObfuscatedString(new long[]{8237136143705357118L, 5740681006343926656L}).toString());
            res.append(base64Data);
            res.append(new ObfuscatedString(new long[]{3962243949678543084L, 6226725264070356132L}).toString());
            // The prefix and suffix are wrapped together with the Base64 body, so a line may span
            // a marker and data.
            return wrapLines(res.toString());
        } catch (Throwable t) {
            // Every failure, including those rethrown by the helpers, ends here, so callers must
            // handle a null result.
            ErrorLogger.log(t);
            return null;
        }
    }

    private static String wrapLines(String base64Str) {
        // Capacity estimate of 42 characters per 40 of input, leaving room for a two-character
        // separator per line; a 400-character string reserves 420.
        StringBuilder res = new StringBuilder(42 * base64Str.length() / lineWidth);
        int i = 0;
        // next marks the end of the current slice; for a 90-character input the slices are 0–40,
        // 40–80 and 80–90.
        int next = Math.min(base64Str.length(), i + lineWidth);
        while (i < base64Str.length()) {
            res.append(base64Str.substring(i, next));
            i = next;
            next = Math.min(base64Str.length(), i + lineWidth);
            // line separator
            if (i < base64Str.length()) {
                res.append(ErrorLogger.LINE_SEPARATOR);
            }
        }
        return res.toString();
    }

    private static String toBase64(byte[] data)  {
        try {
            // The Base64 bytes are turned into a String with a charset whose name is built at run
            // time.
            return new String(Base64.encodeBase64(data),
                    new ObfuscatedString(new long[]{2289433862107956473L, 4736473096573410099L}).toString());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static byte[] encryptRsa(byte[] data) {
        try {
            // Size guess: input length scaled by 128/117 plus 100 bytes of slack; 1170 input bytes
            // reserve 1380.
            ByteArrayOutputStream buf = new ByteArrayOutputStream((int) (data.length / 117.0 * 128.0 + 100));
            ByteArrayInputStream bin = new ByteArrayInputStream(data);
            PublicKey key = loadPublicKey();
            rsaEncryptBlocks(bin, buf, key);
            buf.close();
            return buf.toByteArray();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        GZIPOutputStream gout = new GZIPOutputStream(buf);
        gout.write(data);
        gout.finish();
        buf.close();
        return buf.toByteArray();
    }

    private static PublicKey loadPublicKey() {
        try {
            ensureProvider();
            // The key is held as Base64 text of an X.509-encoded public key, decoded and parsed
            // below.
            String token = new ObfuscatedString(new long[]{-1560890075762219748L, -5509581043004641436L,
                    -2255824837888159479L, -5933934026581462565L, -7419307700033920376L, 5572619585005380989L,
                    -5458851176343641483L, -6361654867675673842L, -3819690026426207660L, 502552496283495254L,
                    -1465545812850941242L, 7869835792316296700L, 2531259248028763731L, -8305251253787815467L,
                    -4862537875479470548L, 1749769954350337507L, -9196037454442340608L, -8136213679676705759L,
                    -2162825557789009517L, 8811784347843194647L, 41542519113671943L, 238745778812482211L,
                    -6250847991920947040L, 5208802321631058275L, -1813786493177964573L, 4343880015557463442L,
                    4863791903329060693L, -4348874845314781734L}).toString();
            ensureProvider();
            // Both the algorithm and the provider names are strings built at run time.
            KeyFactory keyFactory = KeyFactory.getInstance(
                    new ObfuscatedString(new long[]{4199024679577691300L, -5804210024397560114L}).toString(),
                    new ObfuscatedString(new long[]{-7840632056804137744L, -3292599268475898605L}).toString());
            return keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decodeBase64(token.getBytes())));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static void rsaEncryptBlocks(InputStream bin, OutputStream buf, PublicKey key) {
        try {
            ensureProvider();
            Cipher cipher = Cipher.getInstance(
                    new ObfuscatedString(new long[]{-5703901319431120031L, -4118474214578911309L,
                            -3299296457937294066L, -8651169576753585614L}).toString(),
                    new ObfuscatedString(new long[]{4293523784316309085L, -2308166831279568801L}).toString());
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Input is encrypted in chunks of at most 117 bytes, each with its own doFinal call,
            // so the cipher is reused across chunks.
            byte[] buffer = new byte[117];
            int count = 0;
            // read returns -1 at the end of the stream, which ends the loop; a shorter chunk
            // occurs only at the end.
            while((count = bin.read(buffer)) > 0) {
                byte[] enc = cipher.doFinal(buffer, 0, count);
                // Each block's length is written as one byte, and OutputStream.write(int) keeps
                // only the low eight bits, so longer blocks are rejected rather than silently
                // mis-recorded.
                if(enc.length > 255){
                    throw new IllegalStateException(new ObfuscatedString(new long[]{-1983635354954353500L,
                            -6099440045705333982L, -2300074079797909507L, -6855829780881229411L}).toString());
                }
                // Output is a sequence of [length byte][encrypted block]; 200 input bytes give two
                // blocks, from chunks of 117 and 83 bytes.
                buf.write(enc.length);
                buf.write(enc);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Parses a Base64 X.509 public key string with the same algorithm and provider as
     * loadPublicKey.
     */
    private static PublicKey parsePublicKey(String baseStr){
        try {
            ensureProvider();
            KeyFactory keyFactory = KeyFactory.getInstance(
                    new ObfuscatedString(new long[]{4199024679577691300L, -5804210024397560114L}).toString(),
                    new ObfuscatedString(new long[]{-7840632056804137744L, -3292599268475898605L}).toString());
            return keyFactory.generatePublic(
                    new X509EncodedKeySpec(Base64.decodeBase64(baseStr.getBytes())));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static void ensureProvider() {
        // Checked again under the class lock so that concurrent first calls add the provider only
        // once.
        if (!ready) {
            synchronized(RDataEncoder.class){
                if(!ready){
                    Security.addProvider(new BouncyCastleProvider());
                    ready = true;
                }
            }
        }
    }

    // rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The declared RuntimeException return type lets callers write "throw sneakyThrow(t)", so
        // the compiler treats that path as ending, though the method never returns.
        throw (T) thrown;
    }
}
