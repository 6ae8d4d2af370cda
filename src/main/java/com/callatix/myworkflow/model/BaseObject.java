/*
 * Serializable root that forces every subclass to implement equals and hashCode by redeclaring
 * both as abstract.
 */
package com.callatix.myworkflow.model;

import java.io.Serializable;

public abstract class BaseObject implements Serializable {

    private static final long serialVersionUID = -1126077479803140235L;

    @Override
    public abstract boolean equals(Object obj);

    @Override
    public abstract int hashCode();
}
