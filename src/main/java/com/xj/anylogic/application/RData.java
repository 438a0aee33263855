package com.xj.anylogic.application;

import java.io.Serializable;

/**
 * Serializable record like LData with extra fields, and it copies the hash the same way.
 */
public final class RData implements Serializable {

    /**
     * Keep this value fixed, or streams written before a change will fail to deserialize.
     */
    private static final long serialVersionUID = 3826255013102371487L;
    private String companyName;
    private String departmentName;
    private String firstName;
    private byte hardwareInformationHash[] = null;
    private String lastName;
    private String middleName;
    private String orderId;
    private int versionMajor = 2;
    /**
     * Defaults give version 2.2, which differs from the 2.1 defaults in LData.
     */
    private int versionMinor = 2;
    private String additionalInformation;
    private String email;
    private String buildId;
    private String os;
    /**
     * Both numeric fields stay 0 until a setter is called.
     */
    private long requestDate = 0;
    private long modification = 0;

    /**
     * Default constructor
     */
    public RData() {

    }

    /**
     * @return the companyName
     */
    public final String getCompanyName() {
	return companyName;
    }

    /**
     * @return the departmentName
     */
    public final String getDepartmentName() {
	return departmentName;
    }

    /**
     * @return the firstName
     */
    public final String getFirstName() {
	return firstName;
    }

    /**
     * @return the lastName
     */
    public final String getLastName() {
	return lastName;
    }

    /**
     * @return the middleName
     */
    public final String getMiddleName() {
	return middleName;
    }

    /**
     * @return the orderId
     */
    public final String getOrderId() {
	return orderId;
    }

    /**
     * @param aCompanyName
     *            the companyName to set
     */
    public final void setCompanyName(String aCompanyName) {
	companyName = aCompanyName;
    }

    /**
     * @param aDepartmentName
     *            the departmentName to set
     */
    public final void setDepartmentName(String aDepartmentName) {
	departmentName = aDepartmentName;
    }

    /**
     * @param aFirstName
     *            the firstName to set
     */
    public final void setFirstName(String aFirstName) {
	firstName = aFirstName;
    }

    /**
     * @param aHardwareInformationHash
     *            the hardwareInformationHash to set
     */
    public final void setHardwareInformationHash(byte aHardwareInformationHash[]) {

	// Null clears the hash, and any other array is copied so the caller keeps sole ownership of
	// its own array.
	if (aHardwareInformationHash == null) {

	    hardwareInformationHash = null;

	}
	else {

	    hardwareInformationHash = new byte[aHardwareInformationHash.length];

	    System.arraycopy(aHardwareInformationHash, 0, hardwareInformationHash, 0, aHardwareInformationHash.length);

	}

    }

    /**
     * @param aLastName
     *            the lastName to set
     */
    public final void setLastName(String aLastName) {
	lastName = aLastName;
    }

    /**
     * @param aMiddleName
     *            the middleName to set
     */
    public final void setMiddleName(String aMiddleName) {
	middleName = aMiddleName;
    }

    /**
     * @param aOrderId
     *            the orderId to set
     */
    public final void setOrderId(String aOrderId) {
	orderId = aOrderId;
    }

    /**
     * @return the hardwareInformationHash
     */
    public final byte[] getHardwareInformationHash() {

	// Returns a copy, or null when no hash is stored.
	if (hardwareInformationHash != null) {

	    byte r[] = new byte[hardwareInformationHash.length];

	    System.arraycopy(hardwareInformationHash, 0, r, 0, hardwareInformationHash.length);

	    return r;

	}

	return null;

    }

    /**
     * Returns the major version
     * 
     * @return the versionMajor
     */
    public final int getVersionMajor() {
	return versionMajor;
    }

    /**
     * Returns the minor version
     * 
     * @return the versionMinor
     */
    public final int getVersionMinor() {
	return versionMinor;
    }

    /**
     * @param value
     *            the versionMajor to set
     */
    public final void setVersionMajor(int value) {
	this.versionMajor = value;
    }

    /**
     * @param value
     *            the versionMinor to set
     */
    public final void setVersionMinor(int value) {
	this.versionMinor = value;
    }

    /**
     * Returns additional information/text
     * 
     * @return the additionalInformation
     */
    public final String getAdditionalInformation() {
	return additionalInformation;
    }

    /**
     * Sets additional information/text
     * 
     * @param aAdditionalInformation
     *            the additionalInformation to set
     */
    public final void setAdditionalInformation(String aAdditionalInformation) {
	additionalInformation = aAdditionalInformation;
    }

    /**
     * Returns client e-mail address
     * 
     * @return the email
     */
    public final String getEmail() {
	return email;
    }

    /**
     * Sets client email address
     * 
     * @param aEmail
     *            the email to set
     */
    public final void setEmail(String aEmail) {

	email = aEmail;

    }

    /**
     * Returns a build identifier
     * 
     * @return the buildId
     */
    public final String getBuildId() {
	return buildId;
    }

    /**
     * Sets a build identifier
     * 
     * @param aBuildId
     *            the buildId to set
     */
    public final void setBuildId(String aBuildId) {
	buildId = aBuildId;
    }

    /**
     * Returns an operational system specification
     * 
     * @return the os
     */
    public final String getOs() {
	return os;
    }

    /**
     * Sets an operational system specification
     * 
     * @param aOs
     *            the OS to set
     */
    public final void setOs(String aOs) {

	os = aOs;

    }

    /**
     * Returns the request date
     * 
     * @return requestDate
     */
    public final long getRequestDate() {
	return requestDate;
    }

    /**
     * Sets the request date
     * 
     * @param aRequestDate
     */
    public final void setRequestDate(long aRequestDate) {

	requestDate = aRequestDate;

    }

    /**
     * @return the modification
     */
    public final long getModification() {
	return modification;
    }

    /**
     * @param aModification
     *            the modification to set
     */
    public final void setModification(long aModification) {
	modification = aModification;
    }

}
