package com.portal.bas.comp;

import com.portal.bas.PComponent;
import com.portal.bas.PComponentControllerImpl;
import com.portal.bas.PIADataActionEvent;
import com.portal.bas.PInfranetConnectionImpl;
import com.portal.bas.PModelHandle;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Field;
import com.portal.pcm.Poid;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldArgs;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;
import com.portal.pcm.fields.FldTemplate;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class provides the actions that control the search client side
 * component (PIASimpleSearch).
 *
 */
public class PIASimpleSearchController extends PComponentControllerImpl
{
    ////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////

    public PIASimpleSearchController()
            throws RemoteException
    {
        super();
    }


    ////////////////////////////////////////////////////////////////////////
    // Methods
    ////////////////////////////////////////////////////////////////////////


    /**
     * This routine receives all state changes that come from objects in
     * the network system that this object listens to.  This controller
     * ignores them.
     */
    public void update( int event, Object data )
            throws RemoteException
    {
    }


    /**
     * This method responds to simple events coming in from the UI.
     * One kind of command we expect here is "search class", which indicates
     * to search in the named storable class(es).  We expect to receive a
     * modeled event for this command, which we process in a separate
     * thread so that we don't hang the UI.
     */
    public Object actionPerformed( ActionEvent event )
            throws RemoteException
    {
        try {
            if( event instanceof PIADataActionEvent &&
                    event.getActionCommand().startsWith( "search " )) {

                // 7 is the length of "search ", so "search /account" yields "/account".
                final String  searchClass = event.getActionCommand().substring( 7 );
                final PIADataActionEvent  ev = (PIADataActionEvent)event;
                (new Thread( new Runnable() {
                    public void run() {
                        search( searchClass, ev.getData() );
                    }
                } )).start();
            }
        }
        catch( Exception e ) {
            DefaultLog.log( this, 2, e );
            // Failures are logged and then rethrown as a RemoteException with "error.general".
            throw new RemoteException( "error.general", e );
        }
        return( null );
    }


    /**
     * Builds the search template and arguments from the collected models,
     * runs the search and hands the result to the view.
     */
    synchronized void search( String storeClass, Object o )
    {
        Vector  models = (Vector)o;
        PInfranetConnectionImpl  conn = getConnection();

        try {
            // x is the 1-based index shared by the args key and the F/V names in the template. It
            // advances only for models that have fields.
            int   x = 1;
            // With two models, the first a string containing '*', the template becomes "select X
            // from /account where F1 like V1 and F2 = V2 ".
            StringBuffer  buf = new StringBuffer( "select X from " );
            buf.append( storeClass ).append( " where " );
            SparseArray  args = new SparseArray();

            for( Enumeration e = models.elements(); e.hasMoreElements(); ) {
                FList  se = (FList)conn.lookupModel(
                        (PModelHandle)e.nextElement() );
                DefaultLog.log( this, 8, "Searching, arg[" +
                        x + "] is:\n" + se.toString() );

                Enumeration  fields = se.getFields();
                if( ! fields.hasMoreElements() ) {
                    // Empty models are skipped without using an index, so args keys and template
                    // indices stay in step.
                    continue;  // Don't process and consume index yet.
                }

                if( x > 1 ) {
                    buf.append( "and " );
                }

                // Munge the wildcard if we have to; return "is type String"
                boolean  useLike = mungeStr( se, (Field)fields.nextElement() );

                // Set arg, then advance the index after the template part
                args.add( x, se );
                if( useLike ) {
                    buf.append( "F" ).append( x ).append( " like V" ).append( x );
                }
                else {
                    buf.append( "F" ).append( x ).append( " = V" ).append( x );
                }
                buf.append( " " );
                x++;
            }

            FList  s = new FList();
            s.set( FldPoid.getInst(), new Poid( conn.getCurrentDB(), -1, "/search" ));
            s.set( FldFlags.getInst(), 0x100 );
            s.set( FldArgs.getInst(), args );
            s.set( FldTemplate.getInst(), buf.toString() );
            s.set( FldResults.getInst() );
            DefaultLog.log( this, 8, "Searching.  Search data:\n" + s.toString() );
            FList  out = conn.callOpcode( 7, s );  // search opcode
            ((PComponent)getView()).setModelHandle( conn.createModelFrom( out ));
        }
        catch( Exception e ) {
            DefaultLog.log( this, 2, e );
            // Failures reach the view as an "error" data change event. A failure to deliver that
            // event is ignored.
            try { fireDataChangeEvent( "error", e ); }
            catch( RemoteException re ) {}
        }
    }


    /**
     * This routine just looks at string field args and substitutes in
     * the right wildcard character.
     */
    boolean mungeStr( FList arg, Field field )
            throws EBufException
    {
        Object o = arg.getField( field );
        // A nested FList, or any element of a SparseArray, is searched by its first field.
        if( o instanceof FList ) {
            arg = (FList)o;
            return( mungeStr( arg, (Field)arg.getFields().nextElement() ));
        }
        else if( o instanceof SparseArray ) {
            arg = (FList)((SparseArray)o).getAnyElement();
            return( mungeStr( arg, (Field)arg.getFields().nextElement() ));
        }
        else {
            int   fId = field.getTypeID();
            // Only fields of type ID 5 or 7 are treated as strings.
            if( fId != 5 && fId  != 7 ) {
                return false;  // Don't munge non-Strings
            }

            String  s = (String)o;
            // '*' becomes the '%' wildcard, so "smi*" becomes "smi%". Every string field returns
            // true, so the template uses "like" for it even when it has no wildcard.
            if( s.indexOf( "*" ) >= 0 ) {
                String n = s.replace('*', '%');
                // The old value is removed before the new one is set.
                arg.remove( field );
                arg.setField( field, n );
            }
            return true;
        }
    }


    /**
     * Generic method to extract data from bean-specific type.
     * This one is not supported and always fails.
     */
    public Object getSelectionDataFor( String dataName, int dataType )
            throws RemoteException
    {
        throw new RemoteException( "error.badparam" );
    }

}
