package com.portal.app.util;

import java.io.Serializable;

/**
 * One table cell: its row, column and value. Row -1 stands for the whole column.
 */
public class CellVal implements Serializable
{
    public int row;
    public int column;
    public Object value;

    public CellVal(int row, int column, Object value)
    {
        this.row = row;
        this.column = column;
        this.value = value;
    }
}
