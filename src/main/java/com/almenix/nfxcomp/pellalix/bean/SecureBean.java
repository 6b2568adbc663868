package com.almenix.nfxcomp.pellalix.bean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SecureBean implements Cloneable, Serializable {
    public static final long serialVersionUID = -8707706391559592574L;

    public static int LEVEL_LOW      = 1;
    public static int LEVEL_HIGH     = 3;

    public boolean showLogo;
    public int userTypes;
    public int logoImageId;
    public int accessDeniedPage;

    public SecureBean() {
	// -1 applies only to new beans. readObject overwrites both ids from the stream.
	this.logoImageId  = -1;
	this.accessDeniedPage  = -1;
    }
    public final Object clone() {
	try {
	    return super.clone();
	} catch (CloneNotSupportedException e) {
	    throw new InternalError();
	}
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
	// The write order is logoImageId, showLogo, userTypes, accessDeniedPage, not declaration order. readObject
	// must follow it exactly.
	oos.writeShort(1);
	oos.writeInt(this.logoImageId);
	oos.writeBoolean(this.showLogo);
	oos.writeInt(this.userTypes);
	oos.writeInt(this.accessDeniedPage);
    }

    private void readObject(ObjectInputStream ois)
	    throws IOException, ClassNotFoundException {
	short v = ois.readShort();
	// A stream below version 1 leaves every field at the Java default, false and 0, not -1,
	// because no constructor runs.
	if (v >= 1) {
	    this.logoImageId  = ois.readInt();
	    this.showLogo    = ois.readBoolean();
	    this.userTypes    = ois.readInt();
	    this.accessDeniedPage	= ois.readInt();
	}
    }
}
