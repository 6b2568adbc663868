package com.almenix.nfxcomp.pellalix.bean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SecureBean implements Cloneable, Serializable {
    public static final long serialVersionUID = -8707706391559592574L;

    public static int LEVEL_LOW      = 1;
    public static int LEVEL_HIGH     = 3;

    public boolean enabled;
    public int retries;
    public int minLength;
    public int maxLength;

    public SecureBean() {
	// -1 applies only to new beans. readObject overwrites both lengths from the stream.
	this.minLength  = -1;
	this.maxLength  = -1;
    }
    public final Object clone() {
	try {
	    return super.clone();
	} catch (CloneNotSupportedException e) {
	    throw new InternalError();
	}
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
	// The write order is minLength, enabled, retries, maxLength, not declaration order. readObject
	// must follow it exactly.
	oos.writeShort(1);
	oos.writeInt(this.minLength);
	oos.writeBoolean(this.enabled);
	oos.writeInt(this.retries);
	oos.writeInt(this.maxLength);
    }

    private void readObject(ObjectInputStream ois)
	    throws IOException, ClassNotFoundException {
	short v = ois.readShort();
	// A stream below version 1 leaves every field at the Java default, false and 0, not -1,
	// because no constructor runs.
	if (v >= 1) {
	    this.minLength  = ois.readInt();
	    this.enabled    = ois.readBoolean();
	    this.retries    = ois.readInt();
	    this.maxLength	= ois.readInt();
	}
    }
}
