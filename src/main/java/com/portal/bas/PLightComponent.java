package com.portal.bas;

/**
** Interface that lightweight components use to provide information from which a model
** might be populated used in combination with a model fill view.
*/
public interface PLightComponent {
    /**
    ** Get the light data component for the light component.  This vector will be shared
    ** with the lightweight component as well as the controller for the model fill view.
    ** This vector will describe what the lightweight component needs to populate and
    ** will be modified by either the developer or the consumer.
    **
    ** @returns the Vector containing the thing to manage.
    */
    public Object getLightData();

    /**
    ** Set the light data component for the light component.  This vector will be shared
    ** with the lightweight component as well as the controller for the model fill view.
    ** This vector will describe what the lightweight component needs to populate and
    ** will be modified by either the developer or the consumer.
    **
    ** @param vector is the vector we need to set.
    */
    public void setLightData(Object vector);

    /**
    ** Get a PDD from a lightweight component.  In effect this describes and allows the
    ** model field spec and labels to be generated, which of course is used by the model
    ** fill view.
    **
    **  @returns the complete PDD for the lightweight component, not the descrete field list.
    */
    public String getDataDescriptor();
}
