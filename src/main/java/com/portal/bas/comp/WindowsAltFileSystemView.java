package com.portal.bas.comp;

import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;

/**
 * File system view of PFileChooser. New folders are named "New Folder", then "New Folder (2)" and
 * so on.
 */
class WindowsAltFileSystemView extends FileSystemView
{
    public File createNewFolder(File containingDir) throws IOException
    {
        File dir = createFileObject(containingDir, "New Folder");
        for (int i = 2; dir.exists(); i++)
            dir = createFileObject(containingDir, "New Folder (" + i + ")");
        if (!dir.mkdir())
            throw new IOException("Cannot create " + dir);
        return dir;
    }
}
