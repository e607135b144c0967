package com.portal.bas.comp;

import java.util.Vector;

import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This is the collection of all interfaces plugged alltogether for simple implementation
 * of it in PSorterModel
 *
 */
interface PSpreadSheetModel  extends TableModel {
      /**
       * The column also leaves x, so model and column-model indexes must refer to the same column.
       */
      public void removeColumn(int column, TableColumnModel x);

      public void replaceColumn(int column, Vector data);
      public void setColumnClass(int column, Class type);

      public void setData(Vector data);
      public void addRow(Vector<?> row);
      public void insertRow(int pos, Vector<?> row);

      /**
       * PSorterModel turns these arrays into Vectors before passing them on.
       */
      public void setData(Object data[][]);
      public void addRow(Object object[]);
      public void insertRow(int pos, Object row[]);
      public void removeRow(int row);

      public void setColumnIdentifiers(String[] args);
}
