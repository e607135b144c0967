package com.portal.app.comp;

import com.portal.bas.PClientContext;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.event.ChangeListener;

/**
 * Return the login portion of the panel and display it in a frame.
 */

public class PIALoginDialog extends JFrame {
    /**
     * Construct the window and place panel.
     */
    public PIALoginDialog(String theTitle) {
        super(theTitle);

        setResizable(false);
        getContentPane().setLayout(new BorderLayout());
        loginPanel = new PIALoginPanel(PClientContext.getServices());
        getContentPane().add(loginPanel, BorderLayout.CENTER);
        // The panel's command buttons are a separate component placed below it.
        getContentPane().add(loginPanel.getCommandButtons(), BorderLayout.SOUTH);

        addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent ev) {
                    // Closing this window ends the whole JVM, not just the frame.
                    System.exit(0);
                }
            }
        );

        // Center the frame on the screen
        Dimension dsize = Toolkit.getDefaultToolkit().getScreenSize();
       
        pack();
        getSize();
        // The fixed size of 295 x 260 overrides the size pack() computed. Centering uses integer
        // division: on 1920 x 1080 the frame lands at (812, 410).
        setSize(WIDTH, HEIGHT);
        setLocation((dsize.width-WIDTH)/2, (dsize.height-HEIGHT)/2);
    }
    
    /**
     * Register a listener for changes of the login panel.
     */
    public void addChangeListener(ChangeListener l) {
        loginPanel.addChangeListener(l);
    }
    public void removeChangeListener(ChangeListener l) {
        loginPanel.removeChangeListener(l);
    }
    
    private PIALoginPanel loginPanel;
    /**
     * These private constants hide the WIDTH and HEIGHT constants that JFrame inherits from
     * ImageObserver.
     */
    private static final int HEIGHT=260;
    private static final int WIDTH=295;
}
