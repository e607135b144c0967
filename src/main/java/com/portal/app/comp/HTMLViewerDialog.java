/*
 * Dialog that shows read-only HTML in a scrolling pane with a single close button. The constructor
 * builds the layout through jbInit. If building fails, the error goes to the remote log and the
 * dialog is left partly built. Callers pass content through setHTML, which also resizes the
 * dialog. A click on close is turned into a window-closing event, and the dispose-on-close setting
 * then disposes the dialog.
 */
package com.portal.app.comp;

import com.portal.bas.PClientContext;
import com.portal.bas.comp.PIACustomizablePanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class HTMLViewerDialog extends JDialog implements ActionListener
{

    /**
     * Labels come from this bundle; a missing close-button key throws inside jbInit, and the
     * constructor catches and logs that error.
     */
    ResourceBundle bundle =
    	PIACustomizablePanel.getBundle("com.portal.app.comp.AppViewResources");

    //JPanel components
	JPanel m_DialogPanel = new JPanel();
	JPanel m_MainPanel = new JPanel();
	JButton m_CloseButton = new JButton();
	JPanel m_ButtonPanel = new JPanel();
	GridBagLayout m_DialogPanelLayout = new GridBagLayout();
	GridLayout m_ButtonPanelLayout = new GridLayout();
	JScrollPane m_InvoiceScrollPanel = new JScrollPane();
	JEditorPane m_InvoiceDisplayPane = new JEditorPane();

	GridBagLayout m_MainPanelLayout = new GridBagLayout();

    public HTMLViewerDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
			PClientContext.getServices().logRemote("htmlviewerdialog - error building GUI", e.getMessage());
        }
    }

    public void setHTML(String html)
    {
    	try
    	{
    		m_InvoiceDisplayPane.setText(html);
    		// The size is set after the text on every call, so any size the user chose is reset to
    		// 500 by 550 whenever new content arrives.
    		setSize(500,550);
    	}
    	catch(Exception e)
    	{
			PClientContext.getServices().logRemote("htmlviewerdialog - sethtml", e.getMessage());
    	}
    }

    public void actionPerformed(ActionEvent e)
    {
		// Routing through processWindowEvent runs the same handling as the title-bar close, so
		// window listeners fire and DISPOSE_ON_CLOSE disposes the dialog.
		processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

	private void jbInit() throws Exception
	{

		m_ButtonPanel.setLayout(m_ButtonPanelLayout);
		m_MainPanel.setLayout(m_MainPanelLayout);
		m_CloseButton.setText(bundle.getString("htmlviewerdialog.panel.close"));
		m_CloseButton.addActionListener(this);
		m_ButtonPanelLayout.setHgap(4);
		m_DialogPanel.setLayout(m_DialogPanelLayout);
		m_InvoiceDisplayPane.setPreferredSize(new Dimension(230, 200));
		m_InvoiceDisplayPane.setMinimumSize(new Dimension(15, 21));
		// The main panel takes all extra space with weights of 1.0, while the button row below it
		// has no vertical weight and keeps to the east edge.
		m_DialogPanel.add(m_MainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		m_MainPanel.add(m_InvoiceScrollPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		m_InvoiceScrollPanel.getViewport().add(m_InvoiceDisplayPane, null);
		m_InvoiceDisplayPane.setEditable(false);
		// The content type has to be HTML before setHTML runs, otherwise the text would be shown
		// as plain markup.
		m_InvoiceDisplayPane.setContentType("text/html");
		m_DialogPanel.add
			(m_ButtonPanel
			,new GridBagConstraints
				(0, 1, 1, 1, 1.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE
				,new Insets(4, 8, 4, 12), 0, 0));
		m_ButtonPanel.add(m_CloseButton, null);
		getContentPane().add(m_DialogPanel);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}
}
