/*
 * Builds a login form on a GridBagLayout with two labelled input fields and a button, taking the
 * label texts from the applet's resource bundle under "username", "password" and "login". Pressing
 * the button passes the entered name and password to the applet services' doLogin. On success the
 * applet's handleLoginAccepted runs through invokeInThread; otherwise the "applet.badlogin" error
 * message is shown against the applet.
 */
package com.portal.bas;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Default login panel with user name and password fields and a login
 * button. The label texts are taken from the application's resources.
 */

public class PDefaultInfranetLoginPanel extends JPanel
{
	//
	// Referenced Applet
	//
	private PInfranetApplet mApp;
	private JTextField username;
	private JPasswordField password;
 	
	public PDefaultInfranetLoginPanel(PInfranetApplet app)
	{
		// First, explicitly call JPanel's constructor
		super();
		// A null applet is rejected at once, since both the resources and the login handling come
		// from it.
		if ( app == null ) {
			throw new IllegalArgumentException();
		}
		
		mApp = app;
		
		// ResourceBundle.getString throws MissingResourceException for an absent key, so each of
		// the three keys must exist.
		ResourceBundle rb = app.getServices().getResources();
		
		setLayout(new GridBagLayout());
		
		JLabel label = new javax.swing.JLabel();
		label.setText(rb.getString("username"));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		// GridBagLayout sets each child's size and position when it lays out, replacing these
		// bounds.
		label.setBounds(251, 73, 66, 15);

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.NONE;
		// Labels sit in column 0, rows 0 and 1, with a right inset of 10 separating them from the
		// fields.
		c.insets = new Insets(12,0,0,10);
		((GridBagLayout)getLayout()).setConstraints(label,c);
		add (label);

		label = new javax.swing.JLabel();
		label.setText(rb.getString("password"));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setBounds(253, 101, 61, 15);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(9,0,0,10);
		((GridBagLayout)getLayout()).setConstraints(label,c);
		add (label);

		username = new javax.swing.JTextField();
		username.setHorizontalAlignment(SwingConstants.LEFT);
		username.setBounds(327, 71, 129, 19);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		// Fields span columns 1 and 2 and stretch horizontally; ipadx widens their minimum size by
		// 5 pixels.
		c.gridwidth = 2;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(12,0,0,0);
		c.ipadx = 5;
		((GridBagLayout)getLayout()).setConstraints(username,c);
		add (username);


		password = new javax.swing.JPasswordField();
		password.setHorizontalAlignment(SwingConstants.LEFT);
		password.setBounds(327, 99, 129, 19);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 1;
		c.gridwidth = 2;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(9,0,0,0);
		c.ipadx = 5;
		((GridBagLayout)getLayout()).setConstraints(password,c);
		add (password);

		JButton loginbutton = new javax.swing.JButton();
		loginbutton.setText(rb.getString("login"));
		loginbutton.setBounds(357, 128, 69, 25);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 2;
		c.fill = GridBagConstraints.NONE;
		// The button sits below the fields in column 1, with 30-pixel insets on both sides.
		c.insets = new Insets(10,30,0,30);
		((GridBagLayout)getLayout()).setConstraints(loginbutton,c);
		add (loginbutton);

 		loginbutton.addActionListener(new ActionListener() {
 			public void actionPerformed(ActionEvent evt) {
				// Here, we'll retrieve the user name from the GUI
				// and pass it up to the applet for handling
				if ( mApp.getServices().doLogin(
					username.getText(), password.getText() )
				) {
					// Acceptance is handed to invokeInThread rather than run directly inside the
					// button's event handler.
					mApp.getServices().invokeInThread(new Runnable() {
						public void run() {
							mApp.handleLoginAccepted();
						}
					});
 				}
				else {
					mApp.getServices().errorMsg(
						mApp, "applet.badlogin", null, true
					);
				}
 			}
		});
	}
}
