package com.portal.bas.comp;

import com.portal.bas.PFieldComponentRenderer;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * PSorterModel decorates a TableModel with
 * sorting services.
 *
 */
class PSorterModel extends TableMap implements PSpreadSheetModel {
   //Keeps track of the order of the rows.
   private int[] indexes;
   //Keeps track of the columns sorted by the user. 
   private Vector sortingColumns = new Vector();
   /**
    * One direction for every sorting column; compare negates the whole result when descending.
    */
   private boolean ascending  = true;
   /**
    * -1 means no sort is active; tableChanged re-sorts by this column after every model change.
    */
   private int lastSortedColumn;
   private int compares;
   /**
    * Set only when the model implements PSpreadSheetModel, so the row and column methods below
    * need such a model.
    */
   private PSpreadSheetModel plus;
   /**
    * Read only for PModelHandle columns, to find the cell renderer; the no-argument constructor
    * leaves it null.
    */
   private JTable table;

   /**
    *  Creates a sorter model that is not associated with a table model.
    */
   public PSorterModel() {
      indexes  = new int[0];              //for consistency
      lastSortedColumn = -1;
   }

   /**
    *  Creates a sorter that works with the model and table passed in.
    *
    * @param model model being sorted.
    * @param table table model is bound to.
    */
   public PSorterModel(TableModel model, JTable table) {
      this.table = table;
      lastSortedColumn = -1;
      setModel(model);
      if (model instanceof PSpreadSheetModel) {
         plus = (PSpreadSheetModel)model;
      }
   }

   /**
    *  Start managing a new TableModel.
    *
    *
    *  @param model model being sorted
    */
   public void setModel(TableModel model) {
      super.setModel(model);
      // Resets to model order; unlike tableChanged, no earlier sort is reapplied.
      reallocateIndexes();
   }

   /**
    *  Converts an array of model rows to sorted rows.
    *
    * @param rows the model rows  to be converted.
    * @return sorted rows.
    */
   public int[] convertToSortedRows(int[] rows) {
      // Rewrites the caller's array in place and returns it. Each lookup scans indexes linearly,
      // and a row not found becomes -1.
      int len = rows.length;
      for (int i = 0; i < len; i++) {
         rows[i] = findRowInIndex(rows[i]);
      }
      return rows;
   }

   /**
    *  Converts an array of sorted rows to modelrows..
    *
    * @param rows the sorted rows  to be converted.
    * @return nonsorted rows.
    */
   public int[] convertToNonSortedRows(int rows[]) {

      int len = rows.length;
      for (int i = 0; i < len; i++) {
         // Also in place; every entry must be a sorted row between 0 and indexes.length - 1.
         rows[i] = indexes[rows[i]];
      }
      return rows;
   }

   public void removeColumn(int column, TableColumnModel cmodel) {
      plus.removeColumn(column, cmodel);
   }

   public void replaceColumn(int column, Vector data) {
      plus.replaceColumn(column, data);
   }

   public void setColumnClass(int column, Class dclass) {
      plus.setColumnClass(column, dclass);
   }


   public void setData(Vector data) {
      plus.setData(data);
   }

   public void addRow(Vector row) {
      plus.addRow(row);
   }

   public void insertRow(int pos, Vector row) {
      // pos goes through unmapped, unlike removeRow, which converts its row.
      plus.insertRow(pos, row);
   }


   public void setData(Object data[][]) {
      plus.setData(PSpreadSheetModelImpl.toVector(data));
   }

   public void addRow(Object object[]) {
      plus.addRow(new Vector(java.util.Arrays.asList(object)));
   }

   public void insertRow(int pos, Object row[]) {
      plus.insertRow(pos, new Vector(java.util.Arrays.asList(row)));
   }

   public void removeRow(int row) {
      // row is in sorted terms and is mapped to the model row before removal.
      plus.removeRow(indexes[row]);
   }


   public void setColumnIdentifiers(String[] args) {
      plus.setColumnIdentifiers(args);
   }


   /**
    * Method:  compareRowsByColumn
    *
    * @param row1 row number 1
    * @param row2 row number 2
    * @param column column number
    * @return
    * 0 if the row values match
    * -1 if row1 is less than row2
    * 1 if row1 is greater than row2
    */
   public int compareRowsByColumn(int row1, int row2, int column) {
      // The comparison path depends on the column class, not on the values; nulls sort first in
      // every path.
      Class type = model.getColumnClass(column);
      TableModel data = model;

      // Check for null
      // Check columns that have a Class as values
      Object o1 = data.getValueAt(row1, column);
      Object o2 = data.getValueAt(row2, column);

      if (o1 == null && o2 == null) {
         return 0;
      }
      else if (o1 == null) {  // Define null less than everything.
         return -1;
      }
      else if (o2 == null) {
         return 1;
      }

      /*
       * Values are fetched again from the model for each comparison in case
       * an optimised model is reusing one object to return many values.
       * The Number subclasses in the JDK are immutable and so will not be used in
       * this way but other subclasses of Number might want to do this to save
       * space and avoid unnecessary heap allocation.
       */
      if ( (type.getSuperclass() == (numberClass==null?(numberClass = classForName( "java.lang.Number")):numberClass)) ) {
         double d1 = ( (Number) model.getValueAt(row1,column)).doubleValue();
         double d2 = ( (Number) model.getValueAt(row2,column)).doubleValue();

         if (d1 < d2) {
            return -1;
         }
         else if (d1 > d2) {
            return 1;
         }
         else {
            return 0;
         }
      }
      else if (type == (dateClass==null?(dateClass = classForName("java.util.Date")):dateClass) ) {
         long n1 = ( (Date) model.getValueAt(row1,column)).getTime();
         long n2 = ( (Date) model.getValueAt(row2,column)).getTime();

         if (n1 < n2) {
            return -1;
         }
         else if (n1 > n2) {
            return 1;
         }
         else {
            return 0;
         }
      }
      else if (type == (stringClass==null?(stringClass = classForName("java.lang.String")):stringClass)) {
         String s1 = ( (String) model.getValueAt(row1,column));
         String s2 = ( (String) model.getValueAt(row2,column));
         // compareTo orders by UTF-16 code unit and is case sensitive, so "B" sorts before "a".
         int result = s1.compareTo(s2);

         if (result < 0) {
            return -1;
         }
         else if (result > 0) {
            return 1;
         }
         else {
            return 0;
         }
      }
      else if (type == (booleanClass==null?(booleanClass = classForName("java.lang.Boolean")):booleanClass)) {
         boolean bool1 = ( (Boolean) model.getValueAt(row1,column)).booleanValue();
         boolean bool2 = ( (Boolean) model.getValueAt(row2,column)).booleanValue();

         if (bool1 == bool2) {
            return 0;
         }
         else if (bool1) { // Define false < true
            return 1;
         }
         else {
            return -1;
         }
      }
      else if (type == (modelHandleClass==null?(modelHandleClass = classForName("com.portal.bas.PModelHandle")):modelHandleClass) ) {
         Object handle1 = model.getValueAt(row1,column);
         Object handle2 = model.getValueAt(row2,column);
         String handleStr1 = null;
         String handleStr2 = null;
         // Handles are ordered by the text the column's renderer displays, when it is a
         // PFieldComponentRenderer; column is converted to its view position, and a hidden
         // column has none.
         int viewColumn = table.convertColumnIndexToView(column);
         TableCellRenderer cSapRenderer = viewColumn == -1 ? null : table.getColumnModel().getColumn(viewColumn).getCellRenderer();
         if ( cSapRenderer instanceof PFieldComponentRenderer ) {
            handleStr1 = ((PFieldComponentRenderer)cSapRenderer).getDisplayedData(handle1);
            handleStr2 = ((PFieldComponentRenderer)cSapRenderer).getDisplayedData(handle2);
         }
         else {
            handleStr1 = handle1.toString();
            handleStr2 = handle2.toString();
         }
         int result = handleStr1.compareTo ( handleStr2 );
         if (result < 0) {
            return -1;
         }
         else if (result > 0) {
            return 1;
         }
         else {
            return 0;
         }
      }

      else { // Default value
         String s1 = ( (String) model.getValueAt(row1,column).
                       toString());
         String s2 = ( (String) model.getValueAt(row2,column).
                       toString());
         int result = s1.compareTo(s2);

         if (result < 0) {
            return -1;
         }
         else if (result > 0) {
            return 1;
         }
         else {
            return 0;
         }
      }
   }


   /**
    * Filled on first use and shared by all instances.
    */
   static Class numberClass;
   static Class dateClass;
   static Class stringClass;
   static Class booleanClass;

   /**
    * Method:  compare
    *
    *
    * @param  row1 row number 1
    * @param  row2 row number 2
    * @return
    * 0 if row1 == row2
    * -1 if row1 is less than row2
    * 1 if row1 is greater than row2
    */
   public int compare(int row1, int row2) {
      // The first sorting column with a difference decides; ties fall through to the next level.
      compares++;
      for (int level = 0; level < sortingColumns.size(); level++) {
         Integer column = (Integer) sortingColumns.elementAt(level);
         int result = compareRowsByColumn(row1, row2, column.intValue());
         if (result != 0) {
            return ascending? result : -result;
         }
      }
      return 0;
   }

   /**
    * Method:  reallocateIndexes
    */
   public void reallocateIndexes() {
      int rowCount = model.getRowCount();

      //Set up a new array of indexes with the right number of elements
      //for the new data model.
      indexes = new int[rowCount];

      //Initialise with the identity mapping.
      for (int row = 0; row < rowCount; row++) {
         indexes[row] = row;
      }
   }

   /**
    * Method:  tableChanged
    * @param e the change event
    */
   public void tableChanged(TableModelEvent e) {
      // The indexes must match the new row count before the event is passed on and before
      // re-sorting.
      reallocateIndexes();

      super.tableChanged(e);
      if (lastSortedColumn != -1) {
         sortByColumn(lastSortedColumn, ascending);
      }
   }

   // The mapping only changes when the table changes.
   public void checkModel() {
      // Only warns; the caller still goes on with the mismatched indexes.
      if (indexes.length != model.getRowCount()) {
         System.err.println(
               "Sorter not informed of a change in model.");
      }
   }

   /**
    * Method:  sort
    * @param sender Object that initiated the sort.
    */
   public void sort(Object sender) {
      checkModel();

      compares = 0;

      // Both arrays start with the same contents because ranges under two elements return without
      // copying. The sort starts from the current order, so rows that tie keep it.
      shuttlesort( (int[]) indexes.clone(), indexes, 0, indexes.length);

   }

   /**
    * Method:  shuttlesort
    *
    * A merge sort of the index range [low, high) from one array into the other.
    *
    * @param from source array
    * @param to destination array
    * @param low first index of the range
    * @param high index just past the end of the range
    */
   private void shuttlesort(int from[], int to[], int low, int high) {
      if (high - low < 2) {
         return;
      }
      int middle = (low + high) / 2;
      // The halves are sorted into from, with the roles swapped, so this level can merge them into
      // to.
      shuttlesort(to, from, low, middle);
      shuttlesort(to, from, middle, high);

      int p = low;
      int q = middle;

      /*
       * This is an optional short-cut. At each recursive call,
       * check to see if the elements in this subset
       * are already ordered.  If so, no further comparisons are needed;
       * the sub-array can just be copied. The array must be copied rather
       * than assigned otherwise sister calls in the recursion might get out
       * of sinc.   When the number of elements is three they are partitioned
       * so that the first set, [low,mid), has one element and
       * and the second, [mid,high), has two. We skip the optimisation
       * when the number of elements is three or less as the first compare
       * in the normal merge will produce the same sequence of steps.
       */

      if (high - low >= 4 && compare(from[middle - 1], from[middle]) <= 0) {
         for (int i = low; i < high; i++) {
            to[i] = from[i];
         }
         return;
      }

      //A normal merge.

      for (int i = low; i < high; i++) {
         // Ties take the left element, which keeps the merge stable.
         if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
            to[i] = from[p++];
         }
         else {
            to[i] = from[q++];
         }
      }
   }

   /**
    * Method:  getValueAt
    * @param aRow The value row in sorted terms.
    * @param aColumn The value  column.
    * @return the value at [aRow][aColumn]
    */
   public Object getValueAt(int aRow, int aColumn) {
      try {
         checkModel();
         // An empty model gives BigDecimal 0 for any cell, and a row outside indexes gives "".
         if (indexes.length == 0) {
            return new BigDecimal(0);
         }
         else {
            return model.getValueAt(indexes[aRow], aColumn);
         }
      }
      catch (ArrayIndexOutOfBoundsException e) {
         return "";
      }
   }

   /**
    * Method:  setValueAt
    * @param anObject The value to be placed at [aRow][aColumn]
    * @param aRow The row to place the value at, in sorted terms.
    * @param aColumn The column to place the value at.
    */
   public void setValueAt(Object anObject, int aRow, int aColumn) {
      checkModel();
      // aRow is in sorted terms; an out-of-range row throws here, unlike getValueAt.
      model.setValueAt(anObject, indexes[aRow], aColumn);
   }

   /**
    * Method:  sortByColumn sorts by a column in ascending order.
    *
    * @param column column number to sort by.
    */
   public void sortByColumn(int column) {
      sortByColumn(column, true);
   }

   /**
    * Method:  sortByColumn
    * @param column column number to sort by, or -1 to restore model order.
    * @param ascending set to TRUE to sort in ascending order, FALSE to
    *         sort in descending order.
    */
   public void sortByColumn(int column, boolean ascending) {
      // -1 restores model order and leaves ascending unchanged.
      if (column == -1) {
         reallocateIndexes();
      }
      else {
         this.ascending = ascending;
         sortingColumns.removeAllElements();
         // Only one sorting column is kept; the stable sort leaves the previous order as the
         // tie-breaker.
         sortingColumns.addElement(new Integer(column));
         sort(this);
      }

      //give back the ability to unsort at any time
      lastSortedColumn = column;
      // Calling this class's tableChanged instead would reallocate and call sortByColumn again,
      // recursing without end.
      super.tableChanged(new TableModelEvent(this));
   }

   /**
    * Get the index of  column number aRow in the model.
    *
    * @param aRow the row in question
    * @return the index of the row in the model
    */
   public int getModelIndex(int aRow) {
      checkModel();
      return indexes[aRow];
   }

   /**
    * Method:  findRowInIndex
    * @param  rowNumber the row number in model terms to search for
    * @return the position of the row in sorted terms, or -1 if not found.
    */
   private int findRowInIndex(int rowNumber) {
    // -1, meaning no row, maps to -1.
    if (rowNumber == -1) {
      return rowNumber;
    }
    int len = indexes.length;
    int index = 0;
    for (; index < len && (indexes[index] != rowNumber); index++) {
    }
     if (index == indexes.length) {
       return -1;
     }
     return index;
   }


    /**
     * A missing class becomes an unchecked NoClassDefFoundError.
     */
    static Class classForName(String className)  {
        try { return Class.forName(className);
        } catch (ClassNotFoundException e)  { throw new NoClassDefFoundError(e.getMessage());}}


      static Class modelHandleClass;

}
