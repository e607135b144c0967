package com.portal.bas.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.portal.bas.PCachedContext;
import com.portal.bas.PClientContext;
import com.portal.bas.PClientServices;
import com.portal.bas.PCollectDataEvent;
import com.portal.bas.PInfranetMessageFormat;
import com.portal.bas.PModelHandle;
import com.portal.bas.PPooledConnectionClientServices;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalOp;
import com.portal.pcm.fields.FldArgs;
import com.portal.pcm.fields.FldName;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;
import com.portal.pcm.fields.FldTemplate;

import com.ge.adsl.BillingRun;

/**
 * The Swing library as a program uses it: the client services log in to the billing stand-in, a
 * PIAPanel is bound to the FList of an object stored there, its text field shows the object's
 * name, an edit collected from the panel is read back from the model, and WRITE_FLDS of the model
 * stores it in the stand-in. A pooled connection hosts such a panel too. A PIASpreadSheet shows
 * the results of a search, each row's item being that row's object. A currency shown with the euro
 * shorthand symbol reads back from its text.
 */
public class BoundPanelTest {

	private BillingRun billing;

	@Before
	public void startStandIn() throws Exception {
		billing = new BillingRun();
	}

	@After
	public void stopStandIn() throws Exception {
		PClientContext.getServices().doLogout();
		billing.close();
	}

	@Test(timeout = 60000)
	public void panelShowsFieldAndSavesEdit() throws Exception {
		PClientServices services = PClientContext.getServices();
		assertTrue(services.doLogin("root", "password", billing.connection()));
		PCachedContext ctx = (PCachedContext) services.getContext();
		PModelHandle model = ctx.createModelFrom(createAccount(ctx, "Alice"));

		PIAPanel panel = new PIAPanel();
		PIATextField name = boundNameField(panel, model);
		assertEquals("Alice", name.getText());

		name.setText("Bob");
		panel.collectData(new PCollectDataEvent(panel, 1, model));
		assertEquals("Bob", services.getModelField(model, "FldName"));

		ctx.opcode(PortalOp.WRITE_FLDS, 0, model);
		FList read = new FList();
		read.set(FldPoid.getInst(), ctx.lookupPoid(model));
		assertEquals("Bob", ctx.opcode(PortalOp.READ_OBJ, read).get(FldName.getInst()));
	}

	@Test(timeout = 60000)
	public void pooledConnectionHostsPanel() throws Exception {
		PClientServices services = PClientContext.getServices();
		PPooledConnectionClientServices pooled = new PPooledConnectionClientServices();
		PClientContext.setCustomServices(pooled, false);
		try {
			assertTrue(pooled.doLogin("root", "password", billing.connection()));
			PCachedContext ctx = (PCachedContext) pooled.getContext();
			PModelHandle model = ctx.createModelFrom(createAccount(ctx, "Alice"));
			pooled.releaseContext(ctx);

			PIATextField name = boundNameField(new PIAPanel(), model);
			assertEquals("Alice", name.getText());
		} finally {
			PClientContext.setCustomServices(services, false);
		}
	}

	@Test(timeout = 60000)
	public void spreadSheetRowsAndTheirItems() throws Exception {
		PClientServices services = PClientContext.getServices();
		assertTrue(services.doLogin("root", "password", billing.connection()));
		PCachedContext ctx = (PCachedContext) services.getContext();
		FList search = new FList();
		search.set(FldPoid.getInst(), new Poid(1, -1, "/search"));
		search.set(FldTemplate.getInst(), "select X from /account where F1 like V1 ");
		FList arg = new FList();
		arg.set(FldName.getInst(), "%");
		search.setElement(FldArgs.getInst(), 1, arg);
		search.setElement(FldResults.getInst(), 0, null);
		for (String name : new String[] { "Alice", "Bob", "Carol" }) {
			createAccount(ctx, name);
		}

		PIASpreadSheet sheet = new PIASpreadSheet();
		sheet.setUntypedData(false);
		sheet.setModelFieldDescription("FldResults[ALL]");
		sheet.setDisplayFieldDescription("FldName, FldPoid");
		sheet.setColumnIdentifiers(new String[] { "Name", "Poid" });
		sheet.setModelHandle(ctx.createModelFrom(ctx.opcode(PortalOp.SEARCH, search)));
		assertEquals(3, sheet.getRowCount());
		for (int row = 0; row < 3; row++)
			assertEquals(sheet.getValueAt(row, 0), services.getModelField(sheet.getModelHandleAt(row), "FldName"));
	}

	@Test
	public void euroShorthandCurrencyParsesBack() throws Exception {
		PInfranetMessageFormat format = new PInfranetMessageFormat("{0,number,currency}");
		format.overrideCurrencySymbol("E");
		assertEquals(12.5, ((Number) format.parse(format.format(new Object[] { 12.5 }))[0]).doubleValue(), 0);
	}

	private static FList createAccount(PCachedContext ctx, String name) throws Exception {
		FList account = new FList();
		account.set(FldPoid.getInst(), new Poid(1, -1, "/account"));
		account.set(FldName.getInst(), name);
		return ctx.opcode(PortalOp.CREATE_OBJ, account);
	}

	/** a text field bound to FldName, in the panel bound to the model */
	private static PIATextField boundNameField(PIAPanel panel, PModelHandle model) throws Exception {
		PIATextField name = new PIATextField();
		name.setModelFieldDescription("FldName");
		panel.add(name);
		panel.setModelHandle(model);
		return name;
	}
}
