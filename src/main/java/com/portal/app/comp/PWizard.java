package com.portal.app.comp;

import com.portal.bas.PClientContext;
import com.portal.bas.comp.PIACustomizablePanel;
import com.portal.bas.comp.PIAPanelGroup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * PWizard serves as a rails for the process of going through a set of
 * related pages in a particular order.
 * Wizard library is a small shipset of pages, a navigator panel and
 * a wizard panel itself.
 * The power does come in numbers. So if for a second you guess that
 * you could just use a tabbed pane, the answer is - whoa, stop!
 * What makes the whole Wizard framework really flexible is, uhm, the
 * flexibility itself. Navigation through the pages at runtime, control
 * which pages are to be visited and which not to, custom UI through
 * plugable controls and custom controls, all that makes Wizard
 * framework so handy and useful. And what you loose with it, is this
 * ordered and simple structure of conventional tabbed pane. Use
 * tabbed pane for simple structures when you don't need to modify
 * runtime behavior of your page list.
 * @todo right now there is no support for wizard with navigator
 * dynamically removing a page.
 */
public class PWizard extends JPanel
{
    // localized messages
    ResourceBundle bundle = PIACustomizablePanel.getBundle("com.portal.app.comp.AppViewResources");
    BorderLayout wizardLayout = new BorderLayout();
    JPanel buttonsPanel = new JPanel();
    JButton helpButton;
    JButton backButton;
    JButton nextButton;
    JButton finishButton = new JButton();
    JButton cancelButton = new JButton();
    GridBagLayout buttonPanelLayout = new GridBagLayout();
    Component glue = Box.createGlue();

    // real navigation
    PIAPanelGroup pages = new PIAPanelGroup();
    /**
     * The navigator is always built and laid out, then taken out again when useNavigator is false.
     * Navigator calls are guarded by that flag, not by a null check.
     */
    PWizardNavigator navigator;
    Border navigatorBorder;
    Border pagesBorder;
    private JDialog dlg;
    boolean useNavigator; // whether this wizard uses navigation

    // fast lookup of pages and their titles
    Hashtable titles = new Hashtable();

    // possible wizard exit statuses
    public static final int CANCEL_OPTION = 1;
    /**
     * Exit statuses returned by showWizard.
     */
    public static final int FINISH_OPTION = 0;

    // mechanics of the game

    // pageSwitch event listeners list
    private VetoableChangeSupport pageSwitchVetoSupport;
    private PropertyChangeSupport pageSwitchSupport;
    // cancel event listeners list
    private VetoableChangeSupport cancelVetoSupport;
    private PropertyChangeSupport cancelSupport;
    // finish event listeners list
    private VetoableChangeSupport finishVetoSupport;
    private PropertyChangeSupport finishSupport;
    // help event listeners list
    private PropertyChangeSupport helpSupport;

    private Frame owner;
    private boolean modal;
    /**
     * Starts as CANCEL_OPTION and changes only when a finish or cancel is not vetoed. It is never
     * reset, so showing the wizard again after a finish returns FINISH_OPTION unless a cancel gets
     * through in between.
     */
    private int exitValue = CANCEL_OPTION;

    /**
     * Packing and centering happen on the first show only, so a dialog the user moved or resized
     * keeps its bounds when shown again.
     */
    private boolean mFirstTime = true;

    /**
     * Property names carried by the events, as returned by PropertyChangeEvent.getPropertyName().
     */
    protected static final String HELP = "help";
    protected static final String PAGE_SWITCH = "switch";
    protected static final String CANCEL = "cancel";
    protected static final String FINISH = "finish";


    /**
     * Default constructor: no owner, non-modal, with a navigator.
     */
    public PWizard()
    {
        this(null, false, true);
    }

    /**
     * Programmer here needs to specify the owner of a wizard,
     * modality to build a lock screen mode and whether to have
     * a navigator.
     */
    public PWizard(JFrame owner, boolean modal, boolean useNavigator)
    {
        super();

        this.owner = owner;
        this.modal = modal;
        this.useNavigator = useNavigator;

        try
        {
            PClientContext.getServices();

            String backPath = "com/portal/app/comp/Back.gif";
            String nextPath = "com/portal/app/comp/Next.gif";
            String helpPath = "com/portal/app/comp/HelpDefault.gif";

            backButton = new JButton(PClientContext.getServices().loadImageIcon(backPath));
            nextButton = new JButton(PClientContext.getServices().loadImageIcon(nextPath));
            helpButton = new JButton(PClientContext.getServices().loadImageIcon(helpPath));

            LookAndFeel.installColors(buttonsPanel,
                                      "Application.background",
                                      "Panel.foreground");

            // creating gear
            pageSwitchVetoSupport = new VetoableChangeSupport(this);
            pageSwitchSupport = new PropertyChangeSupport(this);
            // cancel gear
            cancelVetoSupport = new VetoableChangeSupport(this);
            cancelSupport = new PropertyChangeSupport(this);
            // finish gear
            finishVetoSupport = new VetoableChangeSupport(this);
            finishSupport = new PropertyChangeSupport(this);
            // help gear
            helpSupport = new PropertyChangeSupport(this);

            // Must exist before jbInit, which adds it to the WEST region.
            navigator = new PWizardNavigator(this);

            // we need a dialog to host the wizard to make it look
            // like a separate entity
            dlg = new JDialog(owner, null, modal);

            // default window close shouldn't be used
            dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            // The close box goes through processCancel, so cancel vetoers can keep the dialog
            // open, and the exit status follows the same rules as the Cancel button.
            dlg.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent we)
                {
                    processCancel();
                }
            });

            // Any exception here, such as a missing resource key, is caught below and rethrown,
            // so no partly built wizard is handed back.
            jbInit();

            if(!this.useNavigator)
                remove(navigator);
        }
        catch(Exception e)
        {
            System.out.println("PWizard:<ctor>  Trouble constructing the wizard UI");
            throw new IllegalStateException("PWizard:<ctor>  Trouble constructing the wizard UI", e);
        }
    }

    /**
     * This method will show the wizard dialog. This method will return
     * an integer representing the exit condition of the wizard. The
     * signature of the method is intentionally the same as of the
     * showXXXDialog in JOptionPane.
     * Here is the simple way to work with the showWizard.
     *
     * try
     * {
     *      PWizard mWizard;
     *
     *      // customize the wizard
     *      mWizard.addPage(comp1);
     *      mWizard.addPage(comp2);
     *      mWizard.addPage(comp3);
     *
     *      // show the wizard dialog
     *      int status = showWizard();
     *
     *      if(status == PWizard.FINISH_OPTION)
     *      {
     *          // you can accept action results, because user pressed
     *          // finish
     *      }
     *      else
     *      {
     *          // no returns, user canceled the wizard
     *      }
     * }
     * catch(Exception e)
     * {
     *      // we've captured a run time exception or error
     * }
     *
     * @return int    - the exit status of the wizard
     */
    public int showWizard()
    {
        // With a modal dialog this call blocks until the dialog is hidden, so the returned status
        // reflects finish or cancel. With a non-modal dialog it returns at once, with whatever
        // exitValue holds at that moment.
        setVisible(true);
        return exitValue;
    }

    /**
     * Delegates to the standard JComponent addNotify
     */
    public void addNotify()
    {
        super.addNotify();
    }

    /**
     * Delegates to the standard JComponent removeNotify
     */
    public void removeNotify()
    {
        super.removeNotify();
    }

    public JDialog getWizardDialog()
    {
        return dlg;
    }

    public void setFinishButtonEnabled(boolean enable)
    {
        finishButton.setEnabled(enable);
    }

    /**
     * Shows or hides the hosting dialog, not just this panel. The panel is put into the dialog's
     * content pane on every show and taken out on every hide, so it has no parent while hidden.
     */
    public void setVisible(boolean aFlag)
    {
        if (aFlag)
        {
            // We are comming up again, let's reassamble the dialog
            dlg.getContentPane().add(this, BorderLayout.CENTER);

            if (mFirstTime)
            {
                mFirstTime = false;

                dlg.pack();

                // Set the position
                Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
                Dimension size = dlg.getSize();

                // Centers the dialog; for example, a 1280x1024 screen and a 600x400 dialog give
                // the location (340, 312).
                dlg.setLocation((screen.width - size.width) / 2,
                    (screen.height - size.height) / 2);
            }
        }
        else
        {
            // We are hiding, strip off the dlg
            dlg.getContentPane().remove(this);
        }

        // Set the visibility of the dialog
        dlg.setVisible(aFlag);
    }

    /**
     * Remove the standard commands from the wizard's buttons panel.
     */
    protected void removeHelpCommand()
    {
        // Removing a button leaves its grid column empty; the other components keep their gridx
        // values.
        buttonsPanel.remove(helpButton);
    }

    protected void removeCancelCommand()
    {
        buttonsPanel.remove(cancelButton);
    }

    protected void removeFinishCommand()
    {
        buttonsPanel.remove(finishButton);
    }


    /**
     * Initialize the component's UI right after the constructor
     * is done working
     */
    private void jbInit() throws Exception
    {
        pagesBorder =
            new TitledBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0),"");



        finishButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                processFinish();
            }
        });


        // Each mnemonic resource must be a non-empty string; charAt(0) on an empty value throws
        // and aborts jbInit.
        finishButton.setMnemonic(bundle.getString("wizard.finish.mnemonic").charAt(0));
        finishButton.setText(bundle.getString("wizard.finish"));
        nextButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                processNext();
            }
        });
        // Next shows its text to the left of its icon, the reverse of Back.
        nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
        nextButton.setMnemonic(bundle.getString("wizard.next.mnemonic").charAt(0));
        nextButton.setText(bundle.getString("wizard.next"));
        backButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                processBack();
            }
        });
        backButton.setMnemonic(bundle.getString("wizard.back.mnemonic").charAt(0));
        backButton.setText(bundle.getString("wizard.back"));
        this.setLayout(wizardLayout);
        cancelButton.setMnemonic(bundle.getString("wizard.cancel.mnemonic").charAt(0));
        cancelButton.setText(bundle.getString("wizard.cancel"));
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                processCancel();
            }
        });
        buttonsPanel.setLayout(buttonPanelLayout);
        helpButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                processHelp(e);
            }
        });

        // Grid columns: help 0, glue 1, back 2, next 3, finish 4, cancel 5. Only the glue has
        // weightx, so it takes all spare width and pushes the navigation buttons right, away from
        // help.
        this.add(buttonsPanel, BorderLayout.SOUTH);
        buttonsPanel.add(backButton,    new GridBagConstraints(2, 0, 1, 2, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        buttonsPanel.add(nextButton,    new GridBagConstraints(3, 0, 1, 2, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        buttonsPanel.add(finishButton,  new GridBagConstraints(4, 0, 1, 2, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 20, 5, 0), 0, 0));
        buttonsPanel.add(cancelButton,  new GridBagConstraints(5, 0, 1, 2, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        buttonsPanel.add(glue,          new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));
        buttonsPanel.add(helpButton,    new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        this.add(navigator, BorderLayout.WEST);
        this.add(pages, BorderLayout.CENTER);
    }

    /**
     * Add a component to the buttons panel at the column of the Back
     * button. The Back button and all the components to its right
     * are shifted one column to the right.
     * @param comp      - the component to add to the buttons panel
     * @param rightMargin - right margin of the added component
     */
    public void addButtonPanelElement(Component comp, int rightMargin)
    {
        // The cast relies on the buttons panel still using the GridBagLayout set by jbInit.
        GridBagLayout layout = (GridBagLayout)buttonsPanel.getLayout();

        // the element takes the column of the back button
        int columnPos = layout.getConstraints(backButton).gridx;

        // go from the rightmost component to the left, shifting
        // every component at or after the column one step right
        Component[] comps = buttonsPanel.getComponents();
        // getConstraints returns a copy, so each shifted value must be written back with
        // setConstraints. Example with the default layout: back moves from column 2 to 3, next to
        // 4, finish to 5, cancel to 6, and the new component takes column 2; help and glue stay
        // put.
        for (int i = comps.length - 1 ; i >= 0 ; i--)
        {
            Component curComp = comps[i];
            GridBagConstraints cur = layout.getConstraints(curComp);
            if (cur.gridx >= columnPos)
            {
                cur.gridx += 1;
                layout.setConstraints(curComp, cur);
            }
        }

        // add the component at the freed gridx position
        GridBagConstraints layoutCons = new GridBagConstraints(
            columnPos, 0, 1, 2, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 0, 5, rightMargin), 0, 0);
        buttonsPanel.add(comp, layoutCons);
    }

    /**
     * Add a page to the wizard and make it visible on the
     * navigator pane (if it's available).
     */
    public void addPage(Component aPage)
    {
        try
        {
            // The page name serves as the dialog title, with line breaks turned into spaces. It is
            // also the key the navigator uses to find the page again. A page without a name throws
            // here, is only printed, and is not added.
            String title = aPage.getName().replace('\n', ' ');

            // store the title
            titles.put(aPage, title);

            // add the page to itself
            pages.add(aPage);

            // add the page to the navigator
            if(this.useNavigator)
                navigator.addEntry(aPage);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Make the desired page visible out of turn. Setting the visible
     * page with this particular method fires no page switch events.
     * This particular method is used at the very first time to set up
     * the initial page.
     *
     * @param    pageIndex    the page to go visible at
     */
    public void setVisiblePage(int pageIndex)
    {
        try
        {
            // Fires no page switch events, so vetoers cannot block it. An
            // IndexOutOfBoundsException from the group is only printed and leaves the current
            // page.
            pages.setVisiblePanel(pageIndex);

            Component cur = pages.getVisiblePanelComponent();

            dlg.setTitle((String)titles.get(cur));

            // set the navigator on the current page
            if(this.useNavigator)
                navigator.setSelected(cur);

            // enable/disable navigation according to the new page position
            updateWizardControls();
        }
        catch(IndexOutOfBoundsException iob)
        {
            System.out.println(
            "PWizard::setVisiblePage exception: " + iob);
        }
    }

    /**
     * Take the user to the next enabled page, if there is one.
     */
    public void processNext()
    {
        // A forward search never yields 0, so the > 0 test below means the same as != -1.
        try
        {
            // get the index of the current visible page
            int index = pages.getVisiblePanelIndex();

            // pick up the index of the next page
            int nextVisitablePage =
                findVisitablePage(true, index);

            // if we could step forward do it
            if(nextVisitablePage > 0)
            {
                showWizardPage(nextVisitablePage, false);
            }
            else
            {
                System.out.println("PWizard::next; can't go forward!");
            }
        }
        catch (Exception e)
        {
            System.out.println("PWizard::next exception, e = " + e);
        }
    }

    /**
     * Take the user to the previous enabled page, if there is one.
     */
    public void processBack()
    {
        // Unlike the forward case, 0 is a valid target here, hence >= 0.
        try
        {
            // get the index of the current visible page
            int index = pages.getVisiblePanelIndex();

            // pick up the index of the pervious page
            int prevVisitablePage =
                findVisitablePage(false, index);

            // if we could step backward do it
            if(prevVisitablePage >= 0)
            {
                showWizardPage(prevVisitablePage, false);
            }
            else
            {
                System.out.println("PWizard::back; can't go back!");
            }
        }
        catch (Exception e)
        {
            System.out.println("PWizard::back exception, e = " + e);
        }
    }


    /**
     * Shows the wizard page by its name.
     * The page must belong to this wizard.
     */
    public void showWizardPage(String pageName, boolean forceShow)
    {
        // Navigator clicks arrive here. The page group resolves the name to an index, and the
        // index overload ignores any result below zero.
        showWizardPage(pages.nameToIndex(pageName), forceShow);
    }

    /**
     * Switch to the page with the given index, firing the vetoable
     * and notification page switch events, then update the wizard's
     * navigation controls according to the new position.
     *
     * @param index  - index of a page to go to
     * @param forceShow - switch even if the page is already visible
     */
    public void showWizardPage(int index, boolean forceShow)
    {
        // Order matters: vetoers are asked before the page changes, and notified listeners hear
        // only after it has changed, so they see the new page as visible.
        try
        {
            // remember the last page index
            pages.getVisiblePanel();
            int lastIndex = pages.getVisiblePanelIndex();

            // A request for the page already shown is ignored unless forced. A forced switch to
            // the same page re-runs setVisiblePage but delivers no events, because both event
            // supports skip events whose old and new values are equal.
            if((!forceShow && index == lastIndex) ||
                (index <= -1))
                return;

            // fire veto event
            pageSwitchVetoSupport.fireVetoableChange(PAGE_SWITCH, lastIndex, index);

            // show the next page
            setVisiblePage(index);

            // fire notification event
            pageSwitchSupport.firePropertyChange(PAGE_SWITCH, lastIndex, index);
        }
        catch(PropertyVetoException pve)
        {
            // A veto leaves the old page visible. The finally block still runs and puts the
            // navigator selection back on that page, undoing the toggle the user clicked.
            return;
        }
        catch (Exception e)
        {
            System.out.println("PWizard::showWizardPage exception, e = " + e);
            e.printStackTrace();
        }
        finally
        {
            // update focus on selected navigation button
            Component currentPage = pages.getVisiblePanelComponent();
            if(this.useNavigator)
                navigator.setSelected(currentPage);

            //enable/disable navigation
            updateWizardControls();
        }
    }

    /**
     * Enable or disable a page other than the visible one, keeping
     * the navigator and the navigation controls in sync.
     *
     * @param pageThatNeedToBeEnabled   - component to enable
     * @param enable - to enable or disable
     */
    public void setPageEnabled(Component pageThatNeedToBeEnabled, boolean enable)
    {
        // The visible page cannot be toggled here, and nothing happens if the page is already in
        // the requested state. The navigator entry is switched together with the page, and
        // Next/Back are recomputed because they skip disabled pages.
        if(pageThatNeedToBeEnabled != null &&
            pageThatNeedToBeEnabled != getVisiblePage())
        {
            if(pageThatNeedToBeEnabled.isEnabled() != enable)
            {
                if(this.useNavigator)
                    navigator.setEnabled(pageThatNeedToBeEnabled, enable);

                pageThatNeedToBeEnabled.setEnabled(enable);
                updateWizardControls();
            }
        }
    }


    /**
     * Fire the vetoable and notification finish events; the exit
     * status is set to FINISH_OPTION only if nobody vetoed.
     */
    public void processFinish()
    {
        // A veto throws out of fireVetoableChange, which skips the notification and leaves
        // exitValue unchanged; the veto is only printed. Old and new values always differ, so both
        // events fire when nobody vetoes. Nothing here hides the dialog.
        try
        {
            // fire veto event
            finishVetoSupport.fireVetoableChange(FINISH, false, true);

            // fire notification event
            finishSupport.firePropertyChange(FINISH, false, true);

            exitValue = FINISH_OPTION;
        }
        catch(Exception pve)
        {
            System.out.println(
                "PWizard::finish exception, e = " + pve);
            pve.printStackTrace();
        }
    }


    public void processCancel()
    {
        // Same rules as finish: a veto keeps exitValue as it was and skips the notification.
        try
        {
            // fire veto event
            cancelVetoSupport.fireVetoableChange(CANCEL, false, true);

            // fire notification event
            cancelSupport.firePropertyChange(CANCEL, false, true);

            exitValue = CANCEL_OPTION;
        }
        catch(Exception pve)
        {
            System.out.println(
            "PWizard::cancel exception, e = " + pve);
            pve.printStackTrace();
        }
    }


    public void processHelp(ActionEvent ae)
    {
        // Help has no veto chain; the event fires on every press.
        try
        {
            // fire the help request event
            helpSupport.firePropertyChange(HELP, false, true);
        }
        catch(Exception pve)
        {
            System.out.println(
            "PWizard::help exception, ex = " + pve);
            pve.printStackTrace();
        }
    }

    /**
     * Get the number of panels put into the wizard.
     */
    public int getPageCount()
    {
        return pages.getComponentsCount();
    }


    /**
     * Get the page, addressing it by index, e.g. index in the
     * array of all the pages borne with a wizard.
     *
     * @param index the index of the component to return
     */
    public Component getPageAt(int index)
    {
        return pages.getComponentAt(index);
    }


    /**
     * Get the index of the given page in the array of all the
     * pages borne with a wizard.
     *
     * @param panel the component to lookup index
     */
    public int pageToIndex(Component panel)
    {
        return pages.componentToIndex(panel);
    }

    /**
     * Returns the currently visible component
     * on top of the panel group
     */
    public Component getVisiblePage()
    {
        return pages.getVisiblePanelComponent();
    }

    /**
     * Get the index of the visible page on top of the group
     **/
    public int getVisiblePageIndex()
    {
        return pages.getVisiblePanelIndex();
    }

    /**
     * The routine will control the state of the wizard's Next and
     * Back buttons according to whether an enabled page exists
     * after or before the current page.
     */
    public void updateWizardControls()
    {
        // get the index of currently visible page
        int currentPage = pages.getVisiblePanelIndex();

        // enable/disable the next button
        nextButton.setEnabled
            (findVisitablePage(true, currentPage) != -1);

        // enable/disable the back button
        backButton.setEnabled
            (findVisitablePage(false, currentPage) != -1);
    }

    /**
     * Look up the index of the nearest enabled page after (forward)
     * or before the start page. Pages can be disabled by
     * setPageEnabled, so they are skipped here.
     *
     * @return the page index, or -1 if there is none
     */
    private int findVisitablePage
        (boolean forward, int startPage)
    {
        // Example: with four pages and page 2 disabled, forward from 1 gives 3, back from 3 gives
        // 1, and forward from 3 gives -1.
        Component nextPage;


        // first check if startPage is in bounds
        int pageCount = getPageCount();
        if(pageCount == 0 || startPage < 0)
            return -1;

        // check if we can go forward
        if(forward)
        {
            // control boundary condition
            if((startPage + 1) >= pageCount)
                return -1;

            // lookup the appropriate page
            do
            {
                // early bound control
                startPage++;
                // Null and disabled pages are skipped. This bound check stops a run of disabled
                // pages at the end from reading past the last index.
                if(startPage >= pageCount) { return -1; }

                // look at the page
                nextPage = getPageAt(startPage);
            }
            while(
                nextPage == null ||
                nextPage != null && !nextPage.isEnabled());

            // return if ok
            return startPage;
        }
        else
        // check if we can go back
        {
            // control boundary condition
            if(startPage <= 0)
                return -1;

            // lookup the appropriate page
            do
            {
                // early bound control
                startPage--;
                // Same bound for the backward walk, so disabled pages at the front yield -1.
                if(startPage < 0) { return -1; }

                // look at the page
                nextPage = getPageAt(startPage);
            }
            while(
                nextPage == null ||
                nextPage != null && !nextPage.isEnabled());

            // return if ok
            return startPage;
        }
    }

    // ------------------------ page switch event chain ------------------
    /**
     * Attach a property change listener to a page switch event
     */
    protected void addPageSwitchListener(PropertyChangeListener comp)
    {
        // Registration is protected, so only subclasses and classes in this package can hook the
        // wizard's events.
        pageSwitchSupport.addPropertyChangeListener(comp);
    }

    /**
     * Detach a page switch event listener
     */
    protected void removePageSwitchListener(PropertyChangeListener comp)
    {
        pageSwitchSupport.removePropertyChangeListener(comp);
    }

    /**
     * Attach a vetoable listener to a page switch event
     * in order to check it before swapping
     */
    protected void addPageSwitchVetoableListener(VetoableChangeListener comp)
    {
        pageSwitchVetoSupport.addVetoableChangeListener(comp);
    }

    /**
     * Detach a vetoable page switch listener
     */
    protected void removePageSwitchVetoableListener(VetoableChangeListener comp)
    {
        pageSwitchVetoSupport.removeVetoableChangeListener(comp);
    }

    // ------------------------ cancel event chain -----------------------
    /**
     * Attach a property change listener to a cancel event
     */
    protected void addCancelListener(PropertyChangeListener comp)
    {
        cancelSupport.addPropertyChangeListener(comp);
    }

    /**
     * Detach a cancel event listener
     */
    protected void removeCancelListener(PropertyChangeListener comp)
    {
        cancelSupport.removePropertyChangeListener(comp);
    }

    /**
     * Attach a vetoable listener to a cancel event
     */
    protected void addCancelVetoableListener(VetoableChangeListener comp)
    {
        cancelVetoSupport.addVetoableChangeListener(comp);
    }

    /**
     * Detach a vetoable cancel listener
     */
    protected void removeCancelVetoableListener(VetoableChangeListener comp)
    {
        cancelVetoSupport.removeVetoableChangeListener(comp);
    }


    // ------------------------ finish event chain -----------------------
    /**
     * Attach a property change listener to a finish event
     */
    protected void addFinishListener(PropertyChangeListener comp)
    {
        finishSupport.addPropertyChangeListener(comp);
    }

    /**
     * Detach a finish event listener
     */
    protected void removeFinishListener(PropertyChangeListener comp)
    {
        finishSupport.removePropertyChangeListener(comp);
    }

    /**
     * Attach a vetoable listener to a finish event
     */
    protected void addFinishVetoableListener(VetoableChangeListener comp)
    {
        finishVetoSupport.addVetoableChangeListener(comp);
    }

    /**
     * Detach a vetoable finish listener
     */
    protected void removeFinishVetoableListener(VetoableChangeListener comp)
    {
        finishVetoSupport.removeVetoableChangeListener(comp);
    }


    // ------------------------ help event chain -------------------------
    /**
     * Attach a property change listener to a help event
     */
    protected void addHelpListener(PropertyChangeListener comp)
    {
        helpSupport.addPropertyChangeListener(comp);
    }

    /**
     * Detach a help event listener
     */
    protected void removeHelpListener(PropertyChangeListener comp)
    {
        helpSupport.removePropertyChangeListener(comp);
    }

}
