/*
 * Example program of the Swing library (com.portal.bas, com.portal.app.comp) against the billing
 * stand-in (README, "Swing component library"). Without arguments: PIALoginDialog logs in, a
 * PIASpreadSheet shows the /account objects a search finds, the PIAPanel below shows the selected
 * one (text, date and currency fields) and "Save" in the PMenuBar and the PToolBar writes its edits
 * back. With "applet": it is the host of PSimpleApplet in a frame (stub, init, start).
 */
package example;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.portal.app.comp.PIALoginDialog;
import com.portal.bas.PAppFieldComponent;
import com.portal.bas.PBASAction;
import com.portal.bas.PCachedContext;
import com.portal.bas.PClientContext;
import com.portal.bas.PClientServices;
import com.portal.bas.PCollectDataEvent;
import com.portal.bas.PModelHandle;
import com.portal.bas.comp.PIACurrencyField;
import com.portal.bas.comp.PIADateField;
import com.portal.bas.comp.PIAPanel;
import com.portal.bas.comp.PIASpreadSheet;
import com.portal.bas.comp.PIATextField;
import com.portal.bas.comp.PMenuBar;
import com.portal.bas.comp.PSimpleApplet;
import com.portal.bas.comp.PToolBar;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalOp;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;
import com.portal.pcm.fields.FldTemplate;

public class SwingExample implements AppletStub {

	private PIASpreadSheet sheet;

	private PIAPanel panel;

	private PCachedContext ctx;

	public static void main(String[] args) throws Exception {
		if (args.length > 0 && args[0].equals("applet")) {
			new SwingExample().host(new PSimpleApplet());
			return;
		}
		final PIALoginDialog login = new PIALoginDialog("Login");
		login.addChangeListener(e -> SwingUtilities.invokeLater(() -> {
			login.dispose();
			new SwingExample().show();
		}));
		login.setVisible(true);
	}

	private void show() {
		try {
			PClientServices services = PClientContext.getServices();
			ctx = (PCachedContext) services.getContext();
			sheet = new PIASpreadSheet();
			panel = new PIAPanel();
			sheet.setModelFieldDescription("FldResults[ALL]");
			sheet.setDisplayFieldDescription("FldName, FldStartT, FldCreditLimit");
			sheet.setColumnIdentifiers(new String[] { "Name", "Start", "Credit limit" });
			sheet.getSelectionModel().addListSelectionListener(e -> select());
			panel.setLayout(new GridLayout(3, 2));
			bind("Name", new PIATextField(), "FldName");
			bind("Start", new PIADateField(), "FldStartT");
			bind("Credit limit", new PIACurrencyField(), "FldCreditLimit");
			PBASAction search = new PBASAction("Search") {
				public void actionPerformed(ActionEvent e) {
					search();
				}
			};
			PBASAction save = new PBASAction("Save") {
				public void actionPerformed(ActionEvent e) {
					save();
				}
			};
			PMenuBar menus = new PMenuBar();
			PToolBar tools = new PToolBar();
			for (PBASAction a : new PBASAction[] { search, save }) {
				a.setPreferredMenu("Account");
				a.putValue(PBASAction.TOOLBAR_LABEL, a.getTag());
				menus.add(a);
				tools.add(a);
			}
			JFrame frame = (JFrame) services.getMainPane();
			frame.setJMenuBar(menus);
			frame.add(tools, BorderLayout.NORTH);
			frame.add(new JScrollPane(sheet), BorderLayout.CENTER);
			frame.add(panel, BorderLayout.SOUTH);
			search();
			frame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bind(String label, PAppFieldComponent field, String spec) throws Exception {
		field.setModelFieldDescription(spec);
		panel.add(new JLabel(label));
		panel.add((Component) field);
	}

	/** SEARCH for every /account: the results go to the spreadsheet. */
	private void search() {
		try {
			FList s = new FList();
			s.set(FldPoid.getInst(), new Poid(1, -1, "/search"));
			s.set(FldTemplate.getInst(), "select X from /account ");
			s.setElement(FldResults.getInst(), 0, null);
			sheet.setModelHandle(ctx.createModelFrom(ctx.opcode(PortalOp.SEARCH, 0, s)));
		} catch (Exception e) {
			PClientContext.getServices().errorMsg(null, e.toString(), false);
		}
	}

	private void select() {
		try {
			int row = sheet.getSelectedRow();
			if (row >= 0)
				panel.setModelHandle(sheet.getModelHandleAt(sheet.getModelIndex(row)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The panel's edits go into its model, which WRITE_FLDS writes to the billing server. */
	private void save() {
		try {
			PModelHandle account = panel.getModelHandle();
			panel.collectData(new PCollectDataEvent(panel, PCollectDataEvent.FOR_STORING, account));
			ctx.opcode(PortalOp.WRITE_FLDS, 0, account);
			search();
		} catch (Exception e) {
			PClientContext.getServices().errorMsg(null, e.toString(), false);
		}
	}

	// The host's part for the applet: its stub, a frame, init and start.

	private void host(PSimpleApplet applet) throws Exception {
		applet.setStub(this);
		JFrame frame = new JFrame("PSimpleApplet");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(applet);
		frame.setSize(400, 300);
		applet.init();
		applet.start();
		frame.setVisible(true);
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return getCodeBase();
	}

	/** The applet comes from this machine: PAppletServices looks up PBAServerImpl on its host. */
	public URL getCodeBase() {
		try {
			return new URL("http://127.0.0.1/");
		} catch (Exception e) {
			return null;
		}
	}

	/** The page's parameters: the RMI registry's port and the screen shown after the login. */
	public String getParameter(String name) {
		return name.equals("port") ? "1099" : name.equals("screen") ? "com.portal.bas.comp.PIAPanel" : null;
	}

	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
	}
}
