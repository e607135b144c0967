package com.portal.bas.comp;

import com.portal.bas.PBASAction;
import com.portal.ctrl.ColumnFlowLayout;
import com.portal.pfc.ui.PToolBarButton;

import java.awt.Insets;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * This class is a replacement for Swing's toolbar. A variety of enhancements
 * are added:
 * <p>
 *<ul>
 * <li>When the tool bar is vertically oriented, a ColumnFlowLayout is used
 * to ensure that the buttons are lined up nicely.
 * <li>a label can be defined for tool bar buttons, that label is shown as the
 * button text; the action's short description becomes the tool tip.
 *</ul>
 *
 *
 */
public class PToolBar extends JToolBar {

   public PToolBar() {
      this(JToolBar.HORIZONTAL);
   }

   public PToolBar(int orientation) {
      super( orientation );
   }

  public void setOrientation(int o)
  {
    super.setOrientation( o );

    if (o == JToolBar.HORIZONTAL) {
       if (getLayout() instanceof ColumnFlowLayout) {
          setLayout( new BoxLayout( this, BoxLayout.LINE_AXIS ) );
          revalidate();
          repaint();
       }
       return;
    }

    // A later switch back to horizontal restores a row layout.
    setLayout( new ColumnFlowLayout() );
    revalidate();
    repaint();
  }

  public JButton add(Action a) {
    // createActionComponent returns a SubButton, so an override must still return a
    // PToolBarButton.
    PToolBarButton button = (PToolBarButton) createActionComponent(a);
    add(button);

    // Vertical tool bars only get a margin.
    //
    if (getOrientation() != JToolBar.HORIZONTAL)
    {
      // The margin depends on the orientation at add time and is not updated afterwards.
      button.setMargin(VERT_INSETS);
    }
    else
    {
      // override AbstractAction function for text display
      // as we want to show both Icon & Text
      //
      button.putClientProperty(TB, OBJ);
      button.setHorizontalTextPosition(AbstractButton.RIGHT);
      button.setVerticalTextPosition(AbstractButton.CENTER);
      // Replaces the text placed below the icon with text to its right.
      if (a instanceof PBASAction)
         button.setText((String)a.getValue( "toolbar_label" ));
      else
         button.setText((String)a.getValue( Action.NAME ));
    }

    return button;
  }

  /**
   * Method:  createActionComponent
   * @param a represents the action that is used to created the button.
   * @returns a JButton with button characteristics set from Action.
   */
  protected JButton createActionComponent(Action a)
  {
  String lbl;
    if ( a instanceof PBASAction ) {
         lbl = (String)a.getValue( "toolbar_label" );
    }
    else {
         lbl = (String)a.getValue( Action.NAME );
    }

    Icon icon = (Icon) a.getValue(Action.SMALL_ICON);
    PToolBarButton b = new SubButton(a);
    if ( icon != null ) {
       // Only stops the action's name from being applied as text; the setText below still shows
       // the label.
       b.putClientProperty( "hideActionText", Boolean.TRUE );
    }

    b.setIcon(icon);
    b.setText(lbl);
    b.setHorizontalTextPosition(AbstractButton.CENTER);
    b.setVerticalTextPosition(AbstractButton.BOTTOM);
    b.setEnabled(a.isEnabled());

    String shortDescription = (String)a.getValue(Action.SHORT_DESCRIPTION);
    // An empty description leaves the button without a tool tip.
    if (shortDescription != null && shortDescription.length() != 0)
    {
      b.setToolTipText(shortDescription);
    }

    return b;
  }

  @SuppressWarnings("serial")
static class SubButton extends PToolBarButton {
    SubButton(Action a) { super(a); }
    protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
      return super.createActionPropertyChangeListener(a);
    }
  }

  private static final String TB = "tb";
  private static final Object OBJ      = new Object();
  /**
   * Applied as 1 pixel top and bottom and 8 left and right.
   */
  private static final Insets VERT_INSETS = new Insets(1,8,1,8);
}
