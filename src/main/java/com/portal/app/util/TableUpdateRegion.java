package com.portal.app.util;

import java.io.Serializable;

/**
 * All fields are public and mutable. The no-argument constructor leaves reason 0 (ADDED), row 0,
 * zero sizes and null data.
 */
public class TableUpdateRegion
    implements Serializable
{

    /**
     * Constructs a new TableUpdateRegion
     *
     * @param reason  reason for making this ranged update.
     * @param row     row on the bottom level.
     * @param col     column on the bottom level.
     * @param numRows number of rows.
     * @param numCols number of columns.
     * @param data    modified elements which must be represented in a two
     *                dimensional array.
     */
    public TableUpdateRegion( int reason,
                              int row,
                              int col,
                              int numRows,
                              int numCols,
                              Object[][] data )
    {
        mRow = row;
        mCol = col;
        mNumRows = numRows;
        mNumCols = numCols;
        mData = data;
        mReason = reason;
    }

    /**
     * Constructs a new TableUpdateRegion. This constructor uses -1 for numCols
     * and 0 for col
     *
     * @param reason  reason for making this ranged update.
     * @param row     row on the bottom level.
     * @param numRows number of rows.
     * @param data    modified elements which must be represented in a two dimensional array.
     */
    public TableUpdateRegion( int reason,
                              int row,
                              int numRows,
                              Object[][] data ) {
        // Here numCols is -1, so code reading mNumCols cannot assume it is a positive size.
        this(reason,
                row,
                0,
                numRows,
                -1,
                data);
    }

    /**
     * Constructs an empty TableUpdateRegion.
     */
    public TableUpdateRegion() {}

    public int mReason;
    public int mRow;
    public int mCol;
    public int mNumRows;
    public int mNumCols;
    /**
     * Nothing here checks that the data dimensions match mNumRows and mNumCols.
     */
    public Object[][] mData;

    /**
     * Codes for mReason. ADDED is 0, which is also the value of an unset region.
     */
    public static final int ADDED = 0;
    public static final int INSERTED = 1;
    public static final int CHANGED = 2;
    public static final int REMOVED = 3;
}
