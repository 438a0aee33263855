/*
 * Builds a page that offers four mutually exclusive ways to provide a licence: request, a licence
 * file path with text field and browse button, paste, or dongle. Every control is created lazily
 * by its getter, so the getters can run in any order and later calls return the same instance.
 * buildComponent lays the controls out once and picks the initial choice. Radio clicks, and key
 * and focus events in the path field, ask the host to refresh its controls, which can then consult
 * isValid. The isValid result comes from getValidationError, and the owner reads the user's choice
 * through the is…Selected accessors and getPath.
 */
package com.xj.anylogic.engine.internal.activation;

import com.xj.anylogic.engine.internal.util.FileChooser;
import com.xj.anylogic.engine.internal.util.FileType;
import com.xj.anylogic.engine.internal.common.LocaleStrings;
import de.schlichtherle.util.ObfuscatedString;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

final class FileChoicePage extends DialogPage implements ActionListener, FocusListener, KeyListener
{
    public FileChoicePage(ActivationDialog owner)
    {
        super(owner);
    }

    /**
     * Stays null until buildComponent runs the first time, then is reused.
     */
    private JPanel panel;

    private JRadioButton requestRadio;

    private JRadioButton pasteRadio;

    private JRadioButton dongleRadio;

    private JRadioButton pathRadio;

    private JButton browseButton;

    private JTextField pathField;

    /**
     * The page itself listens, so selecting this radio turns the path field and browse button on.
     */
    JRadioButton getPathRadio()
    {
        if (pathRadio == null)
        {
            pathRadio = new JRadioButton(LocaleStrings.usePathOption);
            pathRadio.addActionListener(this);
        }

        return pathRadio;
    }

    /**
     * The prefill is tried in order: the path stored under licensePathKey, then a file in a
     * directory taken from a system property, then a fixed path; the first of these found wins.
     */
    JTextField getPathField()
    {
        if (pathField == null)
        {
            pathField = new JTextField();
            String path = SettingsStore.getInstance().getProperty(LicenseManager.licensePathKey);
            // No stored path: look for an existing file in the known locations
            if (path == null)
            {
                try
                {
                    // Any exception from this lookup, such as an IOException from
                    // getCanonicalPath, is swallowed, which leaves path null for the next attempt.
                    String propertyValue = System.getProperty(new ObfuscatedString(new long[] { -3026348921188674069L, -5429598105428569448L, 3840806968236296109L }).toString());
                    File directory = new File(propertyValue, new ObfuscatedString(new long[] { -2945669073641421626L, 7150667699915809775L, 2187633587540578024L, -742124568839392820L }).toString());
                    File candidateFile = new File(directory, new ObfuscatedString(new long[] { 952217645357594377L, -1810775508982085390L, 8695447108551058357L, -2329332266198131469L }).toString());
                    // Only a file that already exists is accepted, and its canonical form resolves
                    // relative parts before it is shown.
                    if (candidateFile.exists())
                    {
                        path = candidateFile.getCanonicalPath();
                    }
                }
                catch (Exception e)
                {
                }
            }

            try
            {
                if (path == null)
                {
                    // Backslashes become the platform separator, so a name written with them also
                    // resolves where the separator is '/'.
                    String pathFile = new ObfuscatedString(new long[] { -2630689093569268434L, -3305772825345640061L, -3762082290029069586L, -7415033718490705168L, 2013311596050974973L, 1199887894242801594L, 3461550165128805840L, -1291911687155399107L, 2500475750033179631L }).toString().replace('\\', File.separatorChar);
                    File candidateFile = new File(pathFile);
                    if (candidateFile.exists())
                    {
                        path = candidateFile.getCanonicalPath();
                    }
                }
            }
            catch (Exception e)
            {
            }

            // If no attempt succeeds, the field stays empty, and buildComponent will then not
            // preselect the path option.
            if (path != null)
            {
                pathField.setText(path);
            }
            // The listeners are added inside the lazy block, so repeated getter calls never stack
            // them.
            pathField.addKeyListener(this);
            pathField.addFocusListener(this);
        }

        return pathField;
    }

    private JButton getBrowseButton()
    {
        if (browseButton == null)
        {
            browseButton = new JButton(LocaleStrings.browseLabel);
            browseButton.addActionListener(new ActionListener()
            {
                @Override
                public final void actionPerformed(ActionEvent event)
                {
                    FileChooser dialog = new FileChooser();
                    dialog.title = LocaleStrings.chooseFileTitle;
                    FileType filter = new FileType(LocaleStrings.fileFilterDescription, new ObfuscatedString(new long[] { 7892992414463386435L, 5094828811072000465L }).toString());
                    dialog.addFileType(filter);
                    dialog.setAcceptAll(false);
                    dialog.filter = filter;

                    // The chooser starts at the typed file only when the trimmed text names an
                    // existing file; otherwise its starting location is left unset.
                    if (getPathField().getText().trim().length() > 0)
                    {
                        File currentFile = new File(getPathField().getText().trim());
                        if (currentFile.exists())
                        {
                            dialog.file = currentFile;
                        }
                    }

                    // buildComponent returns the cached panel here, so it serves as parent without
                    // being rebuilt.
                    Component parent = buildComponent();
                    // Only an approved choice updates the field; any other result leaves the text
                    // unchanged.
                    if (dialog.show(false, parent) == JFileChooser.APPROVE_OPTION)
                    {
                        File file = dialog.getSelectedFile();
                        try
                        {
                            // If canonical resolution fails, the absolute path is used instead, so
                            // the field always receives a path.
                            getPathField().setText(file.getCanonicalPath());
                        }
                        catch (IOException ex)
                        {
                            getPathField().setText(file.getAbsolutePath());
                        }

                        // setText raises no key or focus events, so the host must be told
                        // explicitly that the text changed.
                        host.refreshControls();
                    }
                }
            });
        }

        return browseButton;
    }

    JRadioButton getRequestRadio()
    {
        if (requestRadio == null)
        {
            requestRadio = new JRadioButton(LocaleStrings.requestOptionLabel);
            requestRadio.addActionListener(this);
        }

        return requestRadio;
    }

    JRadioButton getPasteRadio()
    {
        if (pasteRadio == null)
        {
            pasteRadio = new JRadioButton(LocaleStrings.pasteOptionLabel);
            pasteRadio.addActionListener(this);
        }

        return pasteRadio;
    }

    JRadioButton getDongleRadio()
    {
        if (dongleRadio == null)
        {
            dongleRadio = new JRadioButton(LocaleStrings.dongleOptionLabel);
            dongleRadio.addActionListener(this);
        }

        return dongleRadio;
    }

    /**
     * The rows are: 0 request; 1 path radio; 2 path field (column 0, weightx 1) beside browse
     * button (column 1, weightx 0); 3 paste; 4 dongle; 5 filler. Radios span both columns.
     */
    @Override
    final Component buildComponent()
    {
        if (panel == null)
        {
            panel = new JPanel(new GridBagLayout());

            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.BOTH;
            c.anchor = GridBagConstraints.CENTER;
            c.weightx = 1;
            c.weighty = 0;
            c.gridwidth = 2;
            c.gridx = 0;
            c.insets = new Insets(0, 0, 0, 0);

            c.gridy = 0;
            panel.add(getRequestRadio(), c.clone());

            c.gridy++;
            c.insets = new Insets(8, 0, 0, 0);
            panel.add(getPathRadio(), c.clone());

            c.gridy++;
            c.insets = new Insets(4, 20, 0, 0);
            c.gridwidth = 1;
            panel.add(getPathField(), c.clone());

            c.gridx = 1;
            c.insets = new Insets(4, 4, 0, 0);
            c.weightx = 0;
            panel.add(getBrowseButton(), c.clone());

            c.gridx = 0;
            c.weightx = 1;
            c.gridwidth = 2;
            c.insets = new Insets(8, 0, 0, 0);
            c.gridy++;
            panel.add(getPasteRadio(), c.clone());

            c.gridy++;
            panel.add(getDongleRadio(), c.clone());

            c.gridy++;
            c.insets = new Insets(0, 0, 0, 0);
            c.weighty = 1;

            // The filler has weighty 1 and absorbs the spare height, which keeps the options
            // packed at the top.
            panel.add(new JPanel(), c.clone());

            c.gridy++;

            // Grouping makes selecting one radio clear the others.
            ButtonGroup group = new ButtonGroup();
            group.add(getRequestRadio());
            group.add(getPathRadio());
            group.add(getPasteRadio());
            group.add(getDongleRadio());

            // The initial choice goes to the dongle option if a licence is active, then the path
            // option if the field was prefilled, and otherwise to the request option.
            if (LicenseManager.isActive())
            {
                getDongleRadio().setSelected(true);
            }
            else if (getPathField().getText().trim().length() > 0)
            {
                getPathRadio().setSelected(true);
            }
            else
            {
                getRequestRadio().setSelected(true);
            }

            // This must follow the initial selection; otherwise the field and button would keep
            // their default enabled state even when the path option is not chosen.
            updateEnabledState();
        }

        return panel;
    }

    @Override
    final boolean isValid()
    {
        return getValidationError() == null;
    }

    /**
     * Blank text counts as empty because of trim, so "   " gives emptyPathError when the path
     * option is chosen. If no radio is selected, noOptionSelectedError is returned, and in every
     * other case the result is null.
     */
    private String getValidationError()
    {
        if (getPathRadio().isSelected())
        {
            if (getPathField().getText().trim().length() == 0)
            {
                return LocaleStrings.emptyPathError;
            }
        }
        else if (!(getRequestRadio().isSelected() || getPasteRadio().isSelected() || getDongleRadio().isSelected()))
        {
            return LocaleStrings.noOptionSelectedError;
        }

        return null;
    }

    /**
     * This is the same message that decides validity, so the summary is null exactly when the page
     * is valid.
     */
    @Override
    final String getSummary()
    {
        return getValidationError();
    }

    @Override
    final boolean isSkippable()
    {
        return false;
    }

    @Override
    final String getPrompt()
    {
        return LocaleStrings.choicePagePrompt;
    }

    @Override
    final String getTitle()
    {
        return LocaleStrings.choicePageTitle;
    }

    /**
     * This is shared by all four radios, so every selection change refreshes the host and re-syncs
     * the enabled state of the path controls.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        host.refreshControls();
        updateEnabledState();
    }

    private void updateEnabledState()
    {
        boolean pathRadioSelected = getPathRadio().isSelected();
        getPathField().setEnabled(pathRadioSelected);
        getBrowseButton().setEnabled(pathRadioSelected);
    }

    @Override
    public final void keyPressed(KeyEvent event)
    {
    }

    /**
     * keyTyped fires before the character reaches the field's text, so the refresh here sees the
     * final text.
     */
    @Override
    public final void keyReleased(KeyEvent event)
    {
        host.refreshControls();
    }

    @Override
    public final void keyTyped(KeyEvent event)
    {
        host.refreshControls();
    }

    @Override
    public final void focusGained(FocusEvent event)
    {
    }

    /**
     * This catches edits that raised no key events before the user moved on, such as a mouse
     * paste.
     */
    @Override
    public final void focusLost(FocusEvent event)
    {
        host.refreshControls();
    }

    final boolean isPathSelected()
    {
        return getPathRadio().isSelected();
    }

    /**
     * The result is trimmed and may be empty, and it is returned whether or not the path option is
     * selected.
     */
    final String getPath()
    {
        return getPathField().getText().trim();
    }

    final boolean isRequestSelected()
    {
        return getRequestRadio().isSelected();
    }

    final boolean isPasteSelected()
    {
        return getPasteRadio().isSelected();
    }

    final boolean isDongleSelected()
    {
        return getDongleRadio().isSelected();
    }

    /**
     * When the path option is chosen, focus goes to its radio, not the text field, and when no
     * radio is selected, focus does not move.
     */
    @Override
    final void focusInput()
    {
        if (getRequestRadio().isSelected())
        {
            getRequestRadio().requestFocus();
        }
        else if (getPathRadio().isSelected())
        {
            getPathRadio().requestFocus();
        }
        else if (getPasteRadio().isSelected())
        {
            getPasteRadio().requestFocus();
        }
        else if (getDongleRadio().isSelected())
        {
            getDongleRadio().requestFocus();
        }
    }
}
