/*
 * Shows a name info entry's phone numbers as a two-column table of type and number, edited through
 * a modal dialog rather than in the cells. The dialog offers only types not held by another row.
 * The allowed types come from the type column's choice pattern, parsed once into a static
 * type-to-label model shared by all instances. Adds, edits and deletions change only the table
 * rows. When trackDeletion is on, types that leave the table are remembered in removedTypes, and
 * collectData sends every row plus each remembered type no longer present, with a null number, to
 * the controller.
 */
package com.portal.app.comp;

import com.portal.bas.PClientContext;
import com.portal.bas.PClientServices;
import com.portal.bas.PCollectDataEvent;
import com.portal.bas.PViewDataChangeEvent;
import com.portal.bas.comp.PIASpecSpreadSheet;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.rmi.RemoteException;
import java.text.ChoiceFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;

/** 
 * Spreadsheet listing the phone numbers of a name info entry, one per phone type.
 */
public class PIAPhoneTable extends PIASpecSpreadSheet
{
  
  public PIAPhoneTable()
  {
    try
    {
      // At design time no client services are running, so column formats and names come straight
      // from the resource bundle; at run time they come from the client services under the
      // phonetable key.
      if(Beans.isDesignTime())// at design time
      {
        ResourceBundle bundle = ResourceBundle.getBundle("com.portal.app.comp.AppViewResources");
        setIdxDisplayFieldFormat(new String[]{bundle.getString("phonetable.column0.format")});
        setColumnIdentifiers(new String[]{bundle.getString("phonetable.column0.name"), bundle.getString("phonetable.column1.name")});
      }
      else
      {
        PClientServices services = PClientContext.getServices();
        setIdxDisplayFieldFormat(new String[]{services.getResource("phonetable","column0.format")});
        setColumnIdentifiers(new String[]{services.getResource("phonetable","column0.name"), services.getResource("phonetable","column1.name")});
      }
      // The type column binds to FldType and the number column to FldPhone, taken from every
      // Phones element of a Nameinfo element.
      setIdxDisplayFieldDescription(new String[]{"FldType","FldPhone"});
      setModelFieldDescription("FldNameinfo[any].FldPhones[all]");
      
      // Cells are read-only, so every change goes through displayEditorDialog, where the
      // one-row-per-type rule is kept.
      setColumnEditable(TYPE_COL, false);
      setColumnEditable(NUMBER_COL, false);
      
      // Must run after setIdxDisplayFieldFormat, because it parses the type column's choice
      // pattern.
      initTypeMenu();
    }
    catch(RemoteException e)
    {
      PClientContext.getServices().logRemote("phonetable", "couldn't construct the gui");
    }
  }
  
  /**
   * Returns the name of PIAPhoneTableBeanImpl, the implementation of the PIAPhoneTableBean methods
   * that collectData calls.
   */
  public String getControllerClassName() throws RemoteException
  {
    return "com.portal.app.comp.PIAPhoneTableBeanImpl";
  }
  
  public void viewDataChange(PViewDataChangeEvent e) throws RemoteException 
  {
    super.viewDataChange(e);
    // Types remembered as removed belong to the data just replaced, so they are dropped once new
    // view data arrives.
    removedTypes.clear();
  }
  
  public void setTrackDeletion(boolean b)
  {
    trackDeletion = b;
    firePropertyChange("trackDeletion", null, new Boolean(b));
  }
  public boolean isTrackDeletion()
  {
    return trackDeletion;
  }
  
  public void removeRow(int n)
  {
    if(trackDeletion)
    {
      // The type is read before super.removeRow drops the row, and each type is stored only once.
      Integer type = ((Integer)getModel().getValueAt(n, TYPE_COL));
      if(!removedTypes.contains(type))
        removedTypes.add(type);
    }
    super.removeRow(n);
  }

  //
  // User interactions
  //
  
  public void addItem()
  {
    // Type 1 is offered when the table is empty; otherwise the first choice limit, in pattern
    // order, that no row holds. Example: limits 1, 2, 3 with rows of types 1 and 3 give type 2.
    int type = 1;
    int i, j;
    if(getRowCount() != 0)
    {
      String typeFormat = getIdxDisplayFieldFormat(TYPE_COL);

      // Strips a leading '{0,choice,' (ten characters) and the closing brace so ChoiceFormat gets
      // the bare pattern, e.g. '{0,choice,1#Home|2#Work}' becomes '1#Home|2#Work'.
      if(typeFormat.startsWith("{0,choice,"))
        typeFormat = typeFormat.substring(10, typeFormat.length()-1);

      ChoiceFormat cf = new ChoiceFormat(typeFormat);
      double limits[] = cf.getLimits();
      boolean exist = false;

      // Every choice is taken when there are as many rows as limits, so nothing is added.
      if(limits.length == getRowCount())
      {
        // we don't allow "Add" button enabled.
        return;
      }

      for(i=0; i<limits.length; ++i)
      {
        for(j=0; j<getRowCount(); ++j)
        {
          if(((Integer)getModel().getValueAt(j, TYPE_COL)).equals(new Integer((int)limits[i])))
          {
            exist = true;
            break;
          }
        }
        if(!exist)
          break;
        exist = false;
      }

      type = (int)limits[i];
    }

    // A null phone opens the dialog in add mode with an empty number field.
    Vector result = displayEditorDialog(new Integer(type), null);
    if(result != null)
    {
      // add the new row.
      addRow(result);
    }
  }
  
  public void deleteItem()
  {
    int[] rows = getSelectedRows();

    // Walks the selection from the end so that, with indices in ascending order, removing a row
    // does not shift the rows still to be removed.
    for(int i=rows.length-1; i>=0; --i)
    {
      removeRow(rows[i]);
    }
  }
  
  public void modifySelectedItem()
  {
    int row = getSelectedRow();
    if(row == -1)
    {
      return;
    }
    // The row's current type and number prefill the dialog.
    Vector result = displayEditorDialog(
                          (Integer)getModel().getValueAt(row, TYPE_COL),
                          (String)getModel().getValueAt(row, NUMBER_COL));
    if(result != null)
    {
      Integer oldType = (Integer)getModel().getValueAt(row, TYPE_COL);
      // When the type changes, the old type is remembered so collectData can clear it if no row
      // still holds it.
      if(trackDeletion && !oldType.equals(result.elementAt(0)) && !removedTypes.contains(oldType))
        removedTypes.add(oldType);
      setValueAt(result.elementAt(0), row, TYPE_COL, true);
      setValueAt(result.elementAt(1), row, NUMBER_COL, true);
    }
  }
  
  /**
   * Adding stays possible until the row count reaches the number of choice limits in the type
   * pattern.
   */
  public boolean canAddItem()
  {
    String typeFormat = getIdxDisplayFieldFormat(TYPE_COL);
    
    if(typeFormat.startsWith("{0,choice,"))
      typeFormat = typeFormat.substring(10, typeFormat.length()-1);
    
    ChoiceFormat cf = new ChoiceFormat(typeFormat);
    double limits[] = cf.getLimits();
    if(getRowCount() == limits.length)
      return false;
    else
      return true;
  }
  
  public boolean canDeleteItem()
  {
    return !(getRowCount() == 0);
  }
  
  /**
   * Chooses the Nameinfo element collectData writes to; values below 1 leave the current index,
   * default 1, unchanged.
   */
  public void swapFieldDescriptionIndex(int index)
  {
    // ignore any parameter which is smaller than 1.
    if(index < 1)
      return;
    
    mNameinfoIndex = index;
  }
  
  //
  // Pass User's changes to AppController.
  //
  
  public void collectData(PCollectDataEvent e)
  {
    // if there is no change made, we needn't collect data
    if(!(isInputTracking()) || isDirty())
    {
      int i, j;
      int rowCount      = getRowCount();
      // Only remembered types that no current row holds count as removed, so a type deleted and
      // then added again is sent with its new number instead.
      Object[] removedArray     = removedTypes.toArray();
      int   LenInfo     = 0;
      int[] realRemoved = new int[removedArray.length];
      
      for(i=0; i<removedArray.length; ++i)
      {
        boolean exist = false;
        
        for(j=0; j<rowCount; ++j)
        {
          Integer v = (Integer)getModel().getValueAt(j, TYPE_COL);
          if(removedArray[i].equals(v))
          {
            exist = true;
            break;
          }
        }
        if(!exist)
          realRemoved[LenInfo++] = ((Integer)removedArray[i]).intValue();
      }
      
      // Rows come first, then one entry per removed type with a null number. Example: rows of
      // types 1 and 3 with removedTypes [2, 3] give types [1, 3, 2] and numbers [n1, n3, null].
      String[] phones = new String[rowCount + LenInfo];
      int[] types   = new int[rowCount + LenInfo];
      
      for(i=0; i<rowCount; ++i)
      {
        types[i] = ((Integer)getModel().getValueAt(i, TYPE_COL)).intValue();
        phones[i] = ((String)getModel().getValueAt(i, NUMBER_COL));
      }
    
      for(i=0; i<LenInfo; ++i)
      {
        types[rowCount+i]  = realRemoved[i];
        phones[rowCount+i] = null;
      }
      
      // The index is set before the data because setPhoneData writes into the Nameinfo element
      // chosen by setIndex.
      try
      {
        ((PIAPhoneTableBean) mImpl.getController()).setIndex(mNameinfoIndex);
        ((PIAPhoneTableBean) mImpl.getController()).setPhoneData(e.getModel(), types, phones);
      }
      catch(RemoteException ex)
      {
        // A failed remote call is only printed; collectData itself does not fail.
        ex.printStackTrace();
      }
    }
  }
  
  //
  // private methods
  //
  
  private void initTypeMenu()
  {
    // we can initiate the items in the menu, and it can't be changed.
    if(orgModel == null)
    {
      // orgModel is static, so the first table's pattern fixes the type menu for every later
      // instance.
      String typeFormat = getIdxDisplayFieldFormat(TYPE_COL);
      
      if(typeFormat.startsWith("{0,choice,"))
        typeFormat = typeFormat.substring(10, typeFormat.length()-1);
      
      ChoiceFormat cf = new ChoiceFormat(typeFormat);
      double limits[] = cf.getLimits();
      Object formats[] = cf.getFormats();
      
      Hashtable map = new Hashtable();
      
      // Pairs each limit, cut to an int, with its label; e.g. '1#Home|2#Work' maps 1 to Home and 2
      // to Work.
      for(int i=0, len = limits.length; i<len; ++i)
      {
        map.put(new Integer((int)limits[i]), formats[i]);
      }
      
      orgModel = new MapModel(map);
    }
  }
  
  private void initUI()
  {
    PClientServices services = PClientContext.getServices();
    
    // The modal dialog is owned by the main pane, cast to JFrame; the title given here is replaced
    // by displayEditorDialog before each showing.
    modifyDlg = new JDialog((JFrame)PClientContext.getServices().getMainPane(),  "XXX", true);
    phoneNumberTF    = new JTextField(15);
    
    modifyDlg.getContentPane().setLayout(new BorderLayout());
    JPanel MainPanel  = new JPanel(new GridBagLayout());
    
    // Add items into MainPanel
    MainPanel.add(new JLabel(services.getResource("phonetable","column0.name")), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));
    // Needs phoneTypePicker to exist already, which displayEditorDialog ensures before calling
    // initUI.
    MainPanel.add(phoneTypePicker,    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 12, 0, 3), 0, 0));
    MainPanel.add(new JLabel(services.getResource("phonetable","column1.name")), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 25, 0), 0, 0));
    MainPanel.add(phoneNumberTF, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 12, 25, 5), 0, 0));
    
    modifyDlg.getContentPane().add(MainPanel, BorderLayout.CENTER);
    
    JPanel btnPanel   = new JPanel(new BorderLayout());
    JPanel btnsPanel  = new JPanel(new GridLayout(1, 2));
    okBtn = new JButton(services.getResource("phonetable", "ok"));
    // Both buttons share one listener, which tells them apart by the event source.
    DialogListener mBtnListener = new DialogListener();
    okBtn.addActionListener(mBtnListener);
    canBtn = new JButton(services.getResources().getString("cancel"));
    canBtn.addActionListener(mBtnListener);
    btnsPanel.add(okBtn);
    btnsPanel.add(canBtn);
    btnPanel.add(btnsPanel, BorderLayout.EAST);
    
    LookAndFeel.installColors(btnPanel, "Header.background", "Label.foreground");
    LookAndFeel.installColors(btnsPanel, "Header.background", "Label.foreground");
    
    modifyDlg.getContentPane().add(btnPanel, BorderLayout.SOUTH);
  }

  class DialogListener implements ActionListener 
  {
    public void actionPerformed(ActionEvent evt) 
    {
      // Any source other than okBtn counts as cancel.
      if(evt.getSource() == okBtn)
      {
        mFlag = OK;
      }
      else // CANCEL
      {
        mFlag = CANCEL;
      }
      
      // Hiding the modal dialog lets setVisible(true) in displayEditorDialog return.
      modifyDlg.setVisible(false);
    }
  }
  
  /**
   * Builds the combo model from orgModel's types, leaving out those held by a row, except that
   * with isModify the type selectedType stays in. Example: types 1, 2, 3, rows of types 1 and 3,
   * editing the type 3 row: the menu holds 2 and 3.
   */
  private void initMenuContents(Integer selectedType, boolean isModify)
  {
    // offer only the types not used by other rows
    Enumeration tempKeys = orgModel.getMap().keys();
    Integer key;
    Hashtable tempMap = new Hashtable();
    boolean exist = false;
    
    while(tempKeys.hasMoreElements())
    {
      key = (Integer)tempKeys.nextElement();
      
      for(int i=0, len = getRowCount(); i<len; ++i)
      {
        if(key.equals((Integer)getModel().getValueAt(i, TYPE_COL)))
        {
          if(!isModify || !key.equals(selectedType))
          {
            exist = true;
            break;
          }
        }
      }
      
      if(!exist)
      {
        tempMap.put(key, orgModel.getMap().get(key));
      }
      
      exist = false;
    }

    MapModel tempModel = new MapModel(tempMap);
    
    phoneTypePicker.setModel(tempModel);
    
    // select corresponding set.
    if(tempModel.getValue(tempMap.get(selectedType)) != null)
    {
      phoneTypePicker.setSelectedItem(tempMap.get(selectedType));
    }
    else
    {
      phoneTypePicker.setSelectedItem(selectedType);
    }
  }
  
  private Vector displayEditorDialog(Integer type, String phone)
  {
    // The combo box and dialog are built on first use and reused afterwards.
    if(modifyDlg == null)
    {
      phoneTypePicker = new JComboBox();
      phoneTypePicker.setModel(orgModel);
      
      initUI();
    }
    
    // Reset so that closing the window without a button yields null, as cancel does.
    mFlag = -1;
    
    PClientServices services = PClientContext.getServices();
    if(phone == null)
    {
      modifyDlg.setTitle(services.getResource("phonetable", "addNumber.title"));
      phone = ""; // init value for text field
    }
    else
    {
      modifyDlg.setTitle(services.getResource("phonetable", "modNumber.title"));
    }
    
    initMenuContents(type, phone != null);
    
    phoneNumberTF.setText(phone);
    // Sized and centred over the table; setVisible blocks until a button or the window close hides
    // the modal dialog.
    modifyDlg.pack();
    modifyDlg.setLocationRelativeTo(this);
    phoneNumberTF.requestFocus();
    phoneNumberTF.requestDefaultFocus();
    modifyDlg.setVisible(true);
    
    if(mFlag != -1 && mFlag != CANCEL)
    {
      Vector result = new Vector();
      Object typeStr = phoneTypePicker.getSelectedItem();
      // Turns the chosen label back into its Integer type through the picker's model.
      result.addElement(((MapModel)phoneTypePicker.getModel()).getValue(typeStr));
      result.addElement(phoneNumberTF.getText());
      return result;
    }
    else // user cancels dialog
      return null;
  }
  
  // member valuables
  protected boolean             trackDeletion   = false;
  /**
   * This holds the Integer types of rows removed, or changed to another type, since the last data
   * change, each at most once.
   */
  protected ArrayList           removedTypes    = new ArrayList();
  
  protected JComboBox     phoneTypePicker;
  protected JDialog       modifyDlg;
  protected JTextField    phoneNumberTF;
  protected JButton       okBtn;
  protected JButton       canBtn;
  /**
   * -1 while the dialog is open or if it was closed without a button, otherwise OK or CANCEL as
   * set by DialogListener.
   */
  private  int mFlag = -1;
  private static MapModel    orgModel = null;
  /**
   * The Nameinfo element index that collectData sends to the controller.
   */
  private int             mNameinfoIndex  = 1;
  
  /**
   * Model column indices of the type and the phone number.
   */
  private final int TYPE_COL      = 0;
  private final int NUMBER_COL    = 1;
  private final int OK            = 0;
  private final int CANCEL        = 1;
}
