/*
 * Empty package-private class with no fields, methods or behavior.
 */
package com.portal.bas;

class PConnectionPool$1
{
}
