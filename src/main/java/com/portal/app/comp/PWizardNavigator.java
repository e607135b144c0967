package com.portal.app.comp;

import com.portal.bas.comp.PIACustomizablePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.LookAndFeel;

/**
 * Navigator for the Wizard. This navigator is a JPane container
 * which consists of the container and scroller pane.
 * The container is housing entries for the pages. Each page entry is housed with a
 * navigator in a non-moving matter in a center top of the container
 * so the mutual position of the entries remains unchanged.
 */

public class PWizardNavigator extends JPanel implements ActionListener
{
    // visual
    private JPanel entriesHolder;
    private JPanel emptyPageHolder;
    private ButtonGroup grouper;
    private HashMap storage;
    private JScrollPane scroller;
    private Component selectedPage;
    private PWizard wizard;
    private int defWidth=DEFAULT_WIDTH;


    // localized messages
    ResourceBundle bundle = PIACustomizablePanel.getBundle("com.portal.app.comp.AppViewResources");
    private static final int DEFAULT_WIDTH = 130;

    public PWizardNavigator()
    {
        super();

        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Created after jbInit, so jbInit must not use storage.
        storage = new HashMap(7);
    }

    public PWizardNavigator(PWizard wizard)
    {
        this();
        // Entries reach a wizard only when the navigator is built through this constructor; the
        // no-argument one leaves wizard null.
        this.wizard = wizard;
    }

    /**
     * Pages without an entry are ignored, and an entry already in the requested state is left
     * alone.
     */
    void setEnabled(Component c, boolean enable)
    {
        PWizardNavigationButton b = (PWizardNavigationButton)storage.get(c);
        if(b != null && b.isEnabled() != enable)
            b.setEnabled(enable);
    }

    public Dimension getPreferredSize()
    {
        // The width is always defWidth whatever the content asks for; only the height follows the
        // entries.
        Dimension pref = super.getPreferredSize();
        pref.width = defWidth;
        return pref;
    }

    public void removeEntry(Component page)
    {
        PWizardNavigationButton target =
            (PWizardNavigationButton)storage.get(page);
        if(target != null)
        {
            // remove the entry from the panel
            entriesHolder.remove(target);
            grouper.remove(target);
            target.removeActionListener(this);
            storage.remove(page);

            // Drop the selection if it pointed at the removed page, so getSelected never returns a
            // page without an entry.
            if(page == selectedPage)
            { selectedPage = null; }

              // Do layout
            getParent().doLayout();
            getParent().validate();

              // Horrible hack to re layout
              Dimension sz = getSize();
              // Changing the width by one pixel and back forces a resize and relayout after the
              // entry is gone.
              sz.width += 1;
              setSize(sz.width, sz.height);
              sz.width -= 1;
              setSize(sz.width, sz.height);
        }
    }

    public void addEntry(Component page)
    {
        // Adding the same page twice is ignored; storage maps each page to exactly one button.
        if(storage.get(page) != null)
            return;

        // we're adding a new entry to the end of the list
        PWizardNavigationButton entry =
            new PWizardNavigationButton();

        // The entry shows the raw page name, line breaks included, unlike the dialog title.
        entry.setText(page.getName());

        // add this entry to the aggregator
        grouper.add(entry);

        // add this entry to the home panel
        entriesHolder.add(entry, -1);

        // add this entry to this navigator storage
        storage.put(page, entry);
        entry.setPage(page);

        // assign the appropriate listener
        entry.addActionListener(this);

        // The newest entry becomes selectedPage without its button being selected;
        // PWizard.setVisiblePage later syncs both through setSelected.
        selectedPage = page;

        // do the layout-layout-layout
        getParent().doLayout();
        // getParent() must be non-null here, so entries can only be added once the navigator sits
        // in a container.
        getParent().validate();
    }

    public void setSelected(Component page)
    {
        AbstractButton target =
            (PWizardNavigationButton)storage.get(page);

        if(target != null)
        {
            // Selecting one button in the group deselects all the others.
            target.setSelected(true);
            this.selectedPage = page;
        }
    }

    public Component getSelected()
    {
        return selectedPage;
    }

      public void actionPerformed(ActionEvent ae)
      {
          PWizardNavigationButton entry = (PWizardNavigationButton)ae.getSource();
          // Passes the page name, so a click goes through the same veto chain as Next and Back.
          wizard.showWizardPage(entry.getPage().getName(), false);
      }

    private void jbInit() throws Exception
    {
        // A non-numeric wizard.navigator.width throws here before any child is built; the
        // constructor only prints it.
        defWidth = Integer.parseInt
            (bundle.getString("wizard.navigator.width"));

        scroller = new JScrollPane();

          // a hidden member of the group, so no entry has to be selected
          grouper = new ButtonGroup();
          JToggleButton tempDeselector = new JToggleButton();
          grouper.add(tempDeselector);

          emptyPageHolder = new JPanel();
          LookAndFeel.installColors(emptyPageHolder,
            "Navigator.background",
            "Panel.foreground");

          entriesHolder = new JPanel();
          LookAndFeel.installColors(entriesHolder,
            "Navigator.background",
            "Panel.foreground");

          entriesHolder.setLayout(new VertGridLayout(0, 1));

          // the entries panel is placed in the scroller's viewport
        scroller.getViewport().add(entriesHolder, 0);


          setLayout(new BorderLayout());
        this.add("Center", scroller);
    }
}
