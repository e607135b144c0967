/*
 * Prints the periodic report: collector totals and per-interval counts, the COLLECT_FILTER
 * backlog, then each NAS's counts from HandleBrasThread.BRAS_MAP sorted by total. After that the
 * map is emptied, so the next report covers only the next interval.
 */
package com.ge.adsl.collectall.bras;

import com.ge.adsl.Timer;
import com.ge.adsl.collectall.HandleThread;
import com.ge.util.SynLinkedList;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

class BrasTimer extends Timer
{
    public void runItem(boolean bPrint)
    {

        System.out.println("\tCollectTotal\t\t"
                + HandleThread.objTotalCount.getValue());

        // The Per counters are read through clear(), while the Total ones are read through
        // getValue().
        System.out
                .println("\tCollectPerXX\t\t" + HandleThread.objTotalPer.clear());

        System.out
                .println("\tErrorTotal\t\t" + HandleThread.objErrorCount.getValue());

        System.out
                .println("\tErrorPerXX\t\t" + HandleThread.objErrorPer.clear());

        SynLinkedList mSynList = SynLinkedList
                .getSynLinkedList("COLLECT_FILTER");
        System.out.println("\tSynList\t\t" + mSynList.getSize());

        // The map stays locked from snapshot to clear, so no count added by HandleBrasThread in
        // between is lost without being printed.
        synchronized (HandleBrasThread.BRAS_MAP)
        {
            Collection coll = HandleBrasThread.BRAS_MAP.values();
            // With no NAS seen this interval, only the separator line prints.
            if (coll == null || coll.size() == 0)
            {
                System.out.println("----------------------------------------");
                return;
            }

            Object[] objs = coll.toArray();
            // Sorts in descending order of getTotal: totals 5, 9 and 2 print as 9, 5, 2. A null or
            // non-BrasStatInfo entry compares equal to anything.
            Arrays.sort(objs, new Comparator()
            {
                public int compare(Object o1, Object o2)
                {
                    if (o1 == null)
                    {
                        return 0;
                    }

                    if (!(o1 instanceof BrasStatInfo))
                    {
                        return 0;
                    }

                    if (o2 == null)
                    {
                        return 0;
                    }

                    if (!(o2 instanceof BrasStatInfo))
                    {
                        return 0;
                    }

                    BrasStatInfo mBrasStatInfo0 = (BrasStatInfo) o1;
                    BrasStatInfo mBrasStatInfo1 = (BrasStatInfo) o2;
                    if (mBrasStatInfo0.getTotal() == mBrasStatInfo1.getTotal())
                    {
                        return 0;
                    } else if (mBrasStatInfo0.getTotal() > mBrasStatInfo1
                            .getTotal())
                    {
                        return -1;
                    } else
                    {
                        return 1;
                    }
                }
            });

            for (int i = 0; i < objs.length; i++)
            {
                System.out.println("\t" + "" + objs[i].toString());
            }
            System.out.println("----------------------------------------");

            // Clearing restarts every NAS at zero; entries come back as new packets arrive.
            HandleBrasThread.BRAS_MAP.clear();
        }
    }
}
