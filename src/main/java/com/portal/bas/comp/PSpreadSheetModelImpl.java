package com.portal.bas.comp;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * A DefaultTableModel that stores the cell values as a Vector of Vectors
 * and records a type and an editable flag per column.
 * setData adopts a copy of the given rows and derives the column
 * classes from the first row.
 *
 */

class PSpreadSheetModelImpl extends DefaultTableModel implements PSpreadSheetModel, java.lang.Cloneable {

      /**
       * Both tables are keyed by Integer column index and are not renumbered when a column is
       * removed.
       */
      Hashtable columnDataTypes = new Hashtable();
      Hashtable columnEditable  = new Hashtable();

      /**
       * Constructs a default model which is a table of zero
       * columns and zero rows.
       */
      public PSpreadSheetModelImpl() {}

      /**
       * Exposes DefaultTableModel's protected convertToVector.
       */
      public static Vector toVector(Object[][] data) {
        return convertToVector(data);
      }


      /**
       * Delete a column from the receiver.
       */
      public void removeColumn(int column, TableColumnModel cmodel) {
            // Every row needs more than column elements; no table event is fired here.
            int size = dataVector.size();
            for (int i = 0; i < size; i++)
                 ((Vector)dataVector.elementAt(i)).removeElementAt(column);

            columnIdentifiers.removeElementAt(column);

            TableCellRenderer hRenderer = cmodel.getColumn(column).getHeaderRenderer();
            // A header renderer that is set must be an InternalHeaderRenderer.
            if (hRenderer != null) ((InternalHeaderRenderer)hRenderer).setSortingColumn(false);
            cmodel.removeColumn( cmodel.getColumn(column) );
      }

      /**
       * Replace a column in the receiver.
       * Rows beyond the size of the data get null.
       */
      public void replaceColumn(int column, Vector data) {
            int size = dataVector.size();
            int dataSize = data.size();
            for (int i = 0; i < size; i++) {
                  Vector row = (Vector)dataVector.elementAt(i);
                  Object value = null;
                  if ( i < dataSize) value = data.elementAt(i);
                  row.setElementAt(value,column);
            }

            // Column class comes from the first element, so data must be non-empty with a non-null
            // first value.
            Object value = data.elementAt(0);
            setColumnClass(column,value.getClass());
      }


      /**
       * Replaces the table data with the rows of the given array.
       *
       * @param data             the data of the table, one array per row
       *
       */
       public void setData(Object[][] data)
       {
            setData(convertToVector(data));
       }
      /**
       * Replaces the value in the dataVector instance
       * variable with the values in the arguemnt.
       * This table does not adopt the vector, it copies it.
       *
       * @param data               The new data vector
       * @see #getDataVector
       *
       */
      public void setData(Vector data)
      {
            // data must not be this model's own data vector, which this clears before reading.
            dataVector.removeAllElements();
            if (data == null || data.size() == 0) {
                   dataVector = new Vector();
                   fireTableDataChanged();
                   return;
            }

            // Only the outer Vector is copied; the row Vectors stay shared with the caller.
            Vector ppVect = (Vector) (data.clone());
            this.dataVector = ppVect;
            // Types come from the first row only; null cells and columns beyond it keep any type
            // registered before.
            Vector rowVect = (Vector) this.dataVector.elementAt(0);
            int ind = 0;
            for (Enumeration e = rowVect.elements() ; e.hasMoreElements() ; ind++)
            {
                Object val = e.nextElement();
                if (val != null)
                {
                    Class cls = val.getClass();
                    setColumnClass(ind, cls);
                }
            }
            fireTableDataChanged();
      }


      /**
       * Returns the registered column type, otherwise the class of the
       * first row's value, otherwise Object.
       *
       * @param column column for which to return class type.
       */
      public Class getColumnClass(int column) {
            Object value = columnDataTypes.get( new Integer(column) );
            Object obj = null;
            if (value == null) {
                  // With no rows or a short row, Object is returned without being cached, so later
                  // calls look again.
                  try {obj = ((Vector)dataVector.elementAt(0)).elementAt(column);} catch  (Exception ex) {};
                  if (obj == null) return objectClass == null?(objectClass = classForName("java.lang.Object")):objectClass;
                  setColumnClass(column,obj.getClass());
                  return obj.getClass();
            }
            else return (Class)value;
      }

      public void setColumnClass(int column, Class dclass) {
            columnDataTypes.put( new Integer(column), dclass);
      }


      //------------------------------------------------------------------------
      // Delete the table data
      //
      public void clear() {
            dataVector.removeAllElements();
            fireTableDataChanged();
      }


      /**
       * Returns the value for the cell information specified by this table model.
       * If the cell is out of range, this method returns an empty string for
       * String columns and <code>null</code> otherwise.
       *
       * @param row     row of the information
       * @param column  column of the information
       * @return the Object found in <code>dataVector</code>
       * @see #setValueAt
       *
       */
      public Object getValueAt(int row, int column)
      {
            Object o = null;
            try { o = ((Vector)dataVector.elementAt(row)).elementAt(column); } catch (ArrayIndexOutOfBoundsException ex) {
                  o = (getColumnClass(column) == (stringClass==null?(stringClass = classForName("java.lang.String")):stringClass))?(Object)"":(Object)null;
            }
            return o;
      }

      //
      // Identifiers
      //

      /**
       * Replaces the column identifiers in the model.  When
       * <code>reallocate</code> is true, the rows are resized to the new
       * number of columns; otherwise only the identifiers are replaced.
       * A null array is ignored.
       *
       * @param args  the column identifiers
       * @see #getColumnName
       *
       */
      public void setColumnIdentifiers(String[] args) { setColumnIdentifiers(args, true); }
      public void setColumnIdentifiers(String[] args, boolean reallocate)
      {
          if (args == null) return;
          // Without reallocation the rows keep their length, which may differ from the new column
          // count.
          if (reallocate) super.setColumnIdentifiers(args);
          else columnIdentifiers = convertToVector(args);
      }


      /**
       * Returns the name of the table column.
       *
       * @param column     the index of the column
       * @return the column name
       */
      public String getColumnName(int column) {
            return super.getColumnName(column);
      }

      /**
       * Sets whether the cells of the column are editable.
       */
      public void setColumnEditable(int column, boolean value) {
        // Columns without an entry are not editable; the flag applies to every row.
        columnEditable.put( new Integer(column), new Boolean(value));
      }

      public boolean isCellEditable(int row, int column) {
            Boolean value = (Boolean)columnEditable.get( new Integer(column));
            if (value == null) return false;
            else return value.booleanValue();
      }



      /**
       * The copy shares the row Vectors, takes types from the first row, and has no editable
       * flags.
       */
      public Object clone() {
            PSpreadSheetModelImpl o = new PSpreadSheetModelImpl();
            o.setColumnIdentifiers( this.columnIdentifiers );
            o.setData( this.dataVector );
            return o;
      }


      /**
       * Separate from PSorterModel's caches.
       */
      static Class stringClass;
      static Class objectClass;

      static Class classForName(String className)  {
         try {
            return Class.forName( className );
         }
         catch ( ClassNotFoundException e )  {
            throw new NoClassDefFoundError( e.getMessage() );
         }
      }

}
