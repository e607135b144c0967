/*
 * Runs a step search for the panel's search fields on a background thread and passes the result
 * batches to listeners. actionPerformed starts the search on a "search ..." data action. search
 * looks up each model handle in the event data and turns the first field of each FList into a
 * numbered condition on /account, /payinfo/cc or /service. It adds the join conditions and a
 * results template, then loops GLOBAL_STEP_SEARCH and GLOBAL_STEP_NEXT. Each batch reaches
 * PSearchResultsListener objects through fireResultsEvent and handleDistributeToListener, while
 * progress, header data and errors go out as data change events.
 */
package com.portal.app.comp;

import com.portal.bas.PBAServerImpl;
import com.portal.bas.PCompoundFieldSpec;
import com.portal.bas.PDataFieldSpecification;
import com.portal.bas.PFieldSpecFactory;
import com.portal.bas.PFieldSpecification;
import com.portal.bas.PIADataActionEvent;
import com.portal.bas.PInfranetConnectionImpl;
import com.portal.bas.PModelHandle;
import com.portal.bas.comp.PIAPanelController;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Field;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalOp;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldAccountObj;
import com.portal.pcm.fields.FldArgs;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldPayinfoObj;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;
import com.portal.pcm.fields.FldTemplate;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Iterator;

public class PIASearchPanelController extends PIAPanelController {

	private static final int NAMEINFO_ID = 156;
	/**
	 * Field name IDs tested against each condition's first field: 142 sends it to /payinfo/cc, 92
	 * and 16 to /service, and any other ID to /account.
	 */
	private static final int CCINFO_ID   = 142;
	private static final int LOGIN_ID    = 92;
	private static final int POID_ID     = 16;

	/**
	 * Table numbers used in the join conditions; they match the numbers given to the tables in the
	 * FROM list of the template.
	 */
	private static final int ACCOUNT     = 1;
	private static final int PAYINFO     = 2;
	private static final int SERVICE     = 3;

	/**
	 * Created on the first search and reused by later ones.
	 */
	private PInfranetConnectionImpl mSecConn;

	public PIASearchPanelController() throws RemoteException {}

	public Object actionPerformed(final ActionEvent e) throws RemoteException {
		try {
			// substring(7) strips the seven-character "search " prefix. The search runs in its own
			// thread, so this method returns through super.actionPerformed without waiting for
			// results.
			if (e instanceof PIADataActionEvent && e.getActionCommand().startsWith("search ")) {
				final String searchClass  = e.getActionCommand().substring(7);
				final PIADataActionEvent de = (PIADataActionEvent) e;
				final String[] desiredResults = (String[]) getProperty("desiredResults");
				PBAServerImpl.invokeInThread(new Runnable() {
					public void run() {
						search(searchClass, desiredResults, de.getData());
					}
				});
			}
			return super.actionPerformed(e);
		} catch (Exception ex) {
			if(DefaultLog.doLog(2)) DefaultLog.log(this, 2, ex);
			throw new RemoteException("error.general",ex);
		}
	}
	
	/**
	 * Synchronized so two searches on one controller never interleave their step calls. inData
	 * must be an Object[] of PModelHandles; FLists with no fields add no condition. A
	 * "sendResults" property of Boolean true also fires each batch as "searchResults"; a missing
	 * or non-Boolean value leaves that off.
	 */
	synchronized void search(String searchClass, String[] desiredResults, Object inData) {
		Object[] arr = (Object[]) inData;
		boolean sendResults = false;
		try {
			Object obj = getProperty("sendResults");
			if (obj != null && obj instanceof Boolean)
				sendResults = ((Boolean)obj).booleanValue();
		} catch (RemoteException ignore) {}

		// we make a PInfranetConnection here so that we can use the PFieldFactory to
		// convert fieldspec strings into pcm fields.
		try {
			if (mSecConn == null) mSecConn = new PInfranetConnectionImpl(getConnection());

			PInfranetConnectionImpl conn = mSecConn;
			// c numbers both the F/V placeholders and the args keys, so Fn and Vn in the template
			// always refer to args element n.
			int c = 1; // arg counter
			StringBuffer template = new StringBuffer("select X from /account 1, /payinfo/cc 2, /service 3 where ");
			SparseArray args = new SparseArray();
			int k = 1;
			boolean usePayInfo = false;
			boolean useService = false;

			for (int i=0;i<arr.length;i++) {
				FList f  = (FList) conn.lookupModel((PModelHandle)arr[i]);
				if (DefaultLog.doLog(8))
					DefaultLog.log(this,8,"Searching, arg["+c+"] is:\n"+f.toString());
				Enumeration en = f.getFields();
				/* if we have a search field here */
				if (en.hasMoreElements()) {

					if (c > 1) template.append(" and ");

					Field fld = (Field) en.nextElement();					
					// mungeStr returns true for string fields, which are compared with like; other
					// types use =.
					boolean needsLike = mungeStr(f,fld); // might have wildcards
					args.add(c,f);					

					int tableNum = -1;
					int fldId = fld.getNameID();
					if (fldId == CCINFO_ID) {
						if (!usePayInfo) k++; // only add one payinfo object
						usePayInfo = true;
						tableNum = 2;
					} else if (fldId == LOGIN_ID ||
							   fldId == POID_ID) {
						if (!useService) k++; // only add one service obj
						useService = true;
						tableNum = 3;
					} else {
						tableNum = 1;
					}

					// Example: a name condition followed by a login condition gives "1.F1 like V1
					// and 3.F2 like V2", leaving c at 3.
					if (needsLike) {
						template.append(""+tableNum+".F"+(c++)).append(" like V").append(c-1);
					} else {
						template.append(""+tableNum+".F"+(c++)).append(" = V").append(c-1);
					}
				}
			}

			// Drop from the FROM list any table that no condition uses.
			if (!usePayInfo) {
				int p = template.indexOf(", /payinfo/cc 2");
				template.delete(p, p + ", /payinfo/cc 2".length());
			}
			if (!useService) {
				int p = template.indexOf(", /service 3");
				template.delete(p, p + ", /service 3".length());
			}

			// Joins continue the numbering. With c = 3 the payinfo join is "1.F3 = 2.F4", with
			// args 3 holding the account's payinfo object field and args 4 the payinfo POID. A
			// service join after it would be "1.F5 = 3.F6", matching the account POID to the
			// service's account object.
			int arrIndex = c;

			if (usePayInfo) {
				template.append(" and ").append(ACCOUNT).append(".F");
				FList f = new FList();
				template.append(c++).append(" = ").append(PAYINFO).append(".F").append(c++);
				f.set(FldPayinfoObj.getInst());  args.add(arrIndex++,f);
				f = new FList();
				f.set(FldPoid.getInst());  args.add(arrIndex++,f);
			}

			if (useService) {
				template.append(" and ").append(ACCOUNT).append(".F");
				FList f = new FList();
				template.append(c++).append(" = ").append(SERVICE).append(".F").append(c++);
				f.set(FldPoid.getInst());  args.add(arrIndex++,f);
				f = new FList();
				f.set(FldAccountObj.getInst());  args.add(arrIndex++,f);
			}

			// With only /service joined it becomes table 2, as in PIASearchPanelBean.
			if (useService && !usePayInfo) {
				String temp = template.toString();
				// The buffer is reread after each change because every replacement moves the next
				// match; afterwards the "3" in "/service 3" is changed the same way.
				while (temp.indexOf(""+SERVICE+".F") != -1) {
					template.setCharAt(temp.indexOf(""+SERVICE+".F"), '2');
					temp = template.toString();
				}
				template.setCharAt(temp.indexOf("/service 3") + "/service ".length(), '2');
			}

			// Example: "... /account 1 where 1.F1 = V1" becomes "select X from /account where   F1
			// = V1"; each "1." is overwritten with two spaces and the table number is dropped.
			if (!usePayInfo && !useService) {
				// if we only searched by account, drop the table numbers and fix up our template string
				String temp = template.toString();
				while (temp.indexOf(""+ACCOUNT+".F") != -1) { // replace all 1.Fx references with blanks
					int z = temp.indexOf(""+ACCOUNT+".F");
					template.setCharAt(z,' ');
					template.setCharAt(z+1,' ');
					temp = template.toString();
				}

				temp = template.toString();
				int x = temp.indexOf("where");
				// Rebuilding from "where" also drops the " 1" after /account in the FROM list.
				template = new StringBuffer("select X from /account ").append(temp.substring(x));
			}

			template.append(" ");

			// args is empty only when no FList had a field; -3 is then reported as progress and
			// nothing is sent.
			if (args.getSize() == 0) { // no search fields specified
				fireDataChangeEvent("progressReport", new Integer(-3));
				return;
			}

			// Every field named by desiredResults is requested with a null value, and a compound
			// spec expands into each of its parts; the POID is always added too.
			FList f = new FList();
			for (int i=0;i<desiredResults.length;i++) {
				PFieldSpecification spec = PFieldSpecFactory.createSpec(desiredResults[i]);
				if (spec instanceof PCompoundFieldSpec) {
					PCompoundFieldSpec pcfs = (PCompoundFieldSpec)spec;
					Iterator it = pcfs.getSpecs();
					while (it.hasNext()) {
						PDataFieldSpecification pdfs = (PDataFieldSpecification)it.next();
						conn.setField(f,pdfs,null);
					}
				} else { // single field always
					conn.setField(f,(PDataFieldSpecification)spec,null);
				}
			}
			f.set(FldPoid.getInst());

			fireDataChangeEvent("headerData",desiredResults);

			FList sd = new FList();
			sd.set(FldPoid.getInst(), new Poid(conn.getCurrentDB(),-1L,"/search"));
			sd.set(FldFlags.getInst(),256);
			sd.set(FldArgs.getInst(),args);
			sd.set(FldTemplate.getInst(),template.toString());
			sd.setElement(FldResults.getInst(),10,f);

			if (DefaultLog.doLog(8))
				DefaultLog.log(this,8,"Searching.  Search data:\n"+sd.toString());

			// START goes out before the first step call and END in the finally block.
			fireDataChangeEvent("progressReport", new Integer(PSearchResultsEvent.PROGRESS_START));
			PModelHandle[] mhs = null;
			boolean done = false;
			try {
				// GLOBAL_STEP_SEARCH opens a step search, GLOBAL_STEP_NEXT fetches the next batch,
				// GLOBAL_STEP_END closes it
				mhs = conn.search(PortalOp.GLOBAL_STEP_SEARCH,sd);
				while (!done && mhs != null) {
					fireResultsEvent(mhs);
					if (sendResults) fireDataChangeEvent("searchResults", mhs);
					mhs = conn.search(PortalOp.GLOBAL_STEP_NEXT,sd);
				}
			} catch (EBufException ebe) {
				// An EBufException ends the loop, keeping the batches already sent, and is
				// reported as an error.
				ebe.printStackTrace();
				try {
					fireDataChangeEvent("error",ebe);
				} catch (RemoteException re) {}
			} finally {
				// The step search is closed whether the loop ends normally or by an EBufException.
				// If closing throws, END is skipped and the outer catch reports the error.
				conn.callOpcode(PortalOp.GLOBAL_STEP_END,sd);
				fireDataChangeEvent("progressReport", new Integer(PSearchResultsEvent.PROGRESS_END));
			}
		} catch (Exception ex) {
			// Any other failure is logged and sent as an "error" data change, including one from
			// setup or from the close; a failure to send it is ignored.
			ex.printStackTrace();
			if (DefaultLog.doLog(2)) DefaultLog.log(this,2,ex);
			try {
				fireDataChangeEvent("error",ex);
			} catch (RemoteException re) {}
		}
	}

	/**
	 * Returns at once when no remote listeners exist; otherwise it wraps the batch in a RESULTS
	 * event and distributes it, looking up the listener class once and caching it.
	 */
	protected void fireResultsEvent(PModelHandle[] mhs) {

		if (mRemoteListeners == null) return;

		PSearchResultsEvent e = new PSearchResultsEvent(this,mhs);
		Class lc = psearchResultsListenerClass == null ? 
			(psearchResultsListenerClass = classForName("com.portal.app.comp.PSearchResultsListener")) :
			psearchResultsListenerClass;
		distributeEventToListeners(lc,e);
	}

	/**
	 * handles sending this event to any remote listeners
	 */
	protected void handleDistributeToListener(Object listener,
                                              EventObject eventObj){
		if (listener instanceof PSearchResultsListener){
			PSearchResultsListener sl = (PSearchResultsListener)listener;
            sl.results((PSearchResultsEvent)eventObj);
        } else {
			super.handleDistributeToListener(listener,eventObj);
		}
	}

	/**
	 * Follows nested FLists, and for an array one arbitrary element, by their first field down to
	 * a plain value. It returns true only for a string, replacing each '*' with '%' in place, so
	 * "Sm*th*" becomes "Sm%th%". A string without '*' still returns true unchanged, and any other
	 * type returns false.
	 */
	boolean mungeStr(FList f, Field field) throws EBufException {
		Object obj = f.getField(field);
		if (obj instanceof FList) {
			FList f2 = (FList) obj;
			return mungeStr(f2,(Field)f2.getFields().nextElement());
		} else if (obj instanceof SparseArray) {
			f = ((SparseArray)obj).getAnyElement();
			return mungeStr(f,(Field)f.getFields().nextElement());
		} else if (field.getTypeID() == 5) { // string field
			if (((String)obj).indexOf("*") >= 0) {
				String newStr = ((String) obj).replace('*','%');
				f.remove(field);
				f.setField(field,newStr);
			}
			return true;
		} 
		return false;
	}

	public Object getSelectionDataFor(String property, int selectionIdx) throws RemoteException {
		throw new RemoteException("error.badparam");
	}
    static java.lang.Class psearchResultsListenerClass;

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so a missing listener class fails as
     * an error rather than a checked exception.
     */
    static Class classForName(String a) {
        try {
            return Class.forName(a);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
