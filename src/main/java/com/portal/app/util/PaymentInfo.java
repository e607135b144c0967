package com.portal.app.util;

import com.portal.common.CurrencyData;
import com.portal.common.InfranetLocaleData;

import java.io.Serializable;

/**
 * The arrays are kept and returned as the same references, so a caller changing them changes this
 * object's data.
 */
public class PaymentInfo implements Serializable
{
    /**
     * Constructors a new PaymentInfo.
     */
    public PaymentInfo( int primaryCurrency,
            int billingFrequency,
            int billingDayOfMonth,
            InfranetLocaleData[] localeData,
            CurrencyData[] primCurs,
            int[] paymentMethodIndicies )
    {
        m_primaryCurrency = primaryCurrency;
        m_billingFrequency = billingFrequency;
        m_billingDayOfMonth = billingDayOfMonth;
        m_localeData = localeData;
        m_primCurs = primCurs;
        m_paymentMethodIndicies = paymentMethodIndicies;
    }

    /**
     * Gets the primary currency.
     *
     * @return an int representing the primary currency
     */
    public int getPrimaryCurrency() {
        return m_primaryCurrency; }

    /**
     * Gets the billing frequency.
     *
     * @return an int representing the billing frequency
     */
    public int getBillingFrequency() {
        // The constructor always overwrites the -1 initializer, so this equals DEF_BILL_FREQ only
        // if the caller passed -1.
        return m_billingFrequency; }

    /**
     * Gets the billing day of month.
     *
     * @return an int representing the billing day of month
     */
    public int getBillingDayOfMonth() {
        // Likewise, this is DEF_BILL_DAY_OF_MONTH (-1) only if the caller passed it.
        return m_billingDayOfMonth; }

    /**
     * Gets the supported locales.
     *
     * @return an array of InfranetLocaleData representing the supported locales
     */
    public InfranetLocaleData[] getLocaleData() {
        return m_localeData; }

    /**
     * Gets the supported currencies.
     *
     * @return an array of CurrencyData representing the supported currencies
     */
    public CurrencyData[] getPrimaryCurs() {
        return m_primCurs; }

    /**
     * Gets the indices of the payment methods.
     *
     * @return an array of ints representing the indices of the payment methods
     */
    public int[] getPaymentMethodIndicies() {
        return m_paymentMethodIndicies; }

    // Primary currency of the account
    private int m_primaryCurrency = 0;
    // Billing frequency
    private int m_billingFrequency = DEF_BILL_FREQ;
    // Billing day of month (DOM)
    private int m_billingDayOfMonth = DEF_BILL_DAY_OF_MONTH;
    // Supported locales
    private InfranetLocaleData[] m_localeData = null;
    // Supported currencies
    private CurrencyData[] m_primCurs = null;
    // Array of ints corresponding to payment methods supported
    private int[] m_paymentMethodIndicies = null;


    // Default indicator for billing frequency
    public static final int DEF_BILL_FREQ = -1;
    // Default indicator for billing DOM
    public static final int DEF_BILL_DAY_OF_MONTH = -1;
}
