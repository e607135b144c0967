package com.portal.bas.comp;

import com.portal.bas.PClientContext;
import com.portal.bas.PClientServices;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * File chooser built on WindowsAltFileSystemView. getInstance hands out one shared instance.
 */
public class PFileChooser extends JFileChooser {

    private static PFileChooser mChooser = null;

    public PFileChooser() {
        super(new WindowsAltFileSystemView());
    }

    /**
     * Creates the shared chooser on the first call and returns that same instance afterwards.
     */
    static public PFileChooser getInstance() {
        if (mChooser == null)
            mChooser = new PFileChooser();
        return mChooser;
    }

    /**
     * Get the file to save from a file chooser using the alternate file system view.
     * If the chosen file already exists an error is shown and the user is asked again.
	 * @param parent parent component intended to parent the dialog
	 * @return the file that was selected or null if canceled
     */
    public File getFileToSave(JComponent parent) {
        File file = null;
        if (showSaveDialog(parent) == this.APPROVE_OPTION) {
            file = this.getSelectedFile();
            if (file != null && file.exists()) {
                //check if the file exists
                //if the file exists, error and ask again
                PClientServices srvs = PClientContext.getServices();
                String msg = PClientContext.getServices().getResources().getString("export.ss.error.existsfile");
                srvs.errorMsg(srvs.getMainPane(), msg, false);
                // Each pick of an existing file shows the error and reopens the dialog. The repeat
                // ends only with a new file name or a cancel.
                return this.getFileToSave(parent);
            }
        }
        // Null when the dialog is cancelled.
        return file;
    }
}
