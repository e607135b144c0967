/*
 * Supplies three export strings: a formatted header, start tags and end tags.
 */
package com.portal.bas.comp;

public interface ExportTemplate {
    String getFormattedHeader();
    String getStartTags();
    String getEndTags();
}
