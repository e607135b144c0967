package com.portal.app.comp;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * A GridLayout that fills its cells column by column, giving each
 * component its preferred height.
 */
class VertGridLayout extends GridLayout
{

    /**
     * Creates a new VertGridLayout with the specified rows and columns
     */
    public VertGridLayout( int rows,
                           int cols ) {
        super(rows,
                cols);
    }

    /**
     * Lays out the specified container using this layout.
     * <p>
     * The container's free width, minus insets and horizontal gaps, is
     * divided equally among the columns. Components are placed down each
     * column at their preferred heights, separated by the vertical gap.
     *
     * @param parent the container in which to do the layout
     * @see java.awt.Container
     * @see java.awt.Container#doLayout
     */
    @Override
    public void layoutContainer( final Container parent ) {
        // Holding the AWT tree lock keeps the child list from changing while the count is read and
        // the children are placed.
        synchronized( parent.getTreeLock() ) {
            Insets insets = parent.getInsets();
            int ncomponents = parent.getComponentCount();
            int nrows = getRows();
            int ncols = getColumns();
            int hgap = getHgap();
            int vgap = getVgap();

            if( ncomponents == 0 ) {
                return;
            }
            // A positive row count wins and the column count is derived from it. For example, 7
            // components in 3 rows gives (7 + 2) / 3 = 3 columns.
            if( nrows > 0 ) {
                ncols = (ncomponents + nrows - 1) / nrows;
            } else {
                nrows = (ncomponents + ncols - 1) / ncols;
            }
            // Example: width 310, insets 5 and 5, 3 columns, hgap 10 gives (310 - (10 + 20)) / 3 =
            // 93 per column.
            int w = (parent.getSize().width - (insets.left + insets.right + ((ncols - 1) * hgap))) / ncols;
            int h = 0;

            int xOffset = insets.left;
            for( int c = 0 ; c < ncols ; c++) {
                int yOffset = insets.top;
                for( int r = 0 ; r < nrows ; r++) {
                    // Children are indexed row-major even though placement walks columns, so
                    // component i lands in column i % ncols.
                    int i = r * ncols + c;
                    if( i < ncomponents ) {
                        Component compon = parent.getComponent(i);
                        h = compon.getPreferredSize().height;
                        compon.setBounds(xOffset,
                                yOffset,
                                w,
                                h);
                    }
                    // Each y offset depends only on the heights above it in the same column, so
                    // rows in neighbouring columns need not line up.
                    yOffset += h + vgap;
                }
                xOffset += w + hgap;
            }
        }
    }
}
