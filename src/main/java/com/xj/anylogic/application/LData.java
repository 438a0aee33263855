package com.xj.anylogic.application;

import java.io.Serializable;

/**
 * Serializable record whose stored hash is copied on the way in and on the way out, so callers
 * never share the internal array.
 */
public final class LData implements Serializable {

    /**
     * Keep this value fixed, or streams written before a change will fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7699748075621004463L;
    private String companyName;
    private String departmentName;
    private String firstName;
    private byte[] hardwareInformationHash;
    private String lastName;
    private String middleName;
    private String orderId;
    /**
     * A value of 0 means no value was ever set, because both numeric fields start at 0.
     */
    private long supportEndDate = 0;
    private String additionalInformation;
    private long modification = 0;
    /**
     * Defaults give version 2.1 until the setters override them.
     */
    private int versionMajor = 2;
    private int versionMinor = 1;

    public final int getVersionMajor() {

	return versionMajor;

    }

    public final void setVersionMajor(int value) {

	this.versionMajor = value;

    }

    public final int getVersionMinor() {

	return versionMinor;

    }

    public final void setVersionMinor(int value) {

	this.versionMinor = value;

    }

    /**
     * Returns an additional information/text
     * 
     * @return the additionalInformation
     */
    public final String getAdditionalInformation() {
	return additionalInformation;
    }

    /**
     * Sets an additional information/text
     * 
     * @param aAdditionalInformation
     *            the additionalInformation to set
     */
    public final void setAdditionalInformation(String aAdditionalInformation) {
	additionalInformation = aAdditionalInformation;
    }

    /**
     * Returns an organisation company name
     * 
     * @return the companyName
     */
    public final String getCompanyName() {
	return companyName;
    }

    /**
     * Returns a department name
     * 
     * @return the departmentName
     */
    public final String getDepartmentName() {
	return departmentName;
    }

    /**
     * @return the firstName
     */
    public final String getFirstName() {
	return firstName;
    }

    /**
     * Returns a copy of the hardware information hash (if available)
     * 
     * @return the hardwareInformationHash
     */
    public final byte[] getHardwareInformationHash() {

	// A null hash stays null instead of becoming an empty array, so callers can tell "not set"
	// apart from "zero length".
	if (hardwareInformationHash != null) {

	    // Returns a fresh array, so changes made by the caller cannot reach the stored hash.
	    byte r[] = new byte[hardwareInformationHash.length];

	    System.arraycopy(hardwareInformationHash, 0, r, 0, hardwareInformationHash.length);

	    return r;

	}

	return null;

    }

    /**
     * @return the lastName
     */
    public final String getLastName() {
	return lastName;
    }

    /**
     * @return the middleName
     */
    public final String getMiddleName() {
	return middleName;
    }

    /**
     * @return the orderId
     */
    public final String getOrderId() {
	return orderId;
    }

    /**
     * @param aCompanyName
     *            the companyName to set
     */
    public final void setCompanyName(String aCompanyName) {
	companyName = aCompanyName;
    }

    /**
     * @param aDepartmentName
     *            the departmentName to set
     */
    public final void setDepartmentName(String aDepartmentName) {
	departmentName = aDepartmentName;
    }

    /**
     * @param aFirstName
     *            the firstName to set
     */
    public final void setFirstName(String aFirstName) {
	firstName = aFirstName;
    }

    /**
     * @param aLastName
     *            the lastName to set
     */
    public final void setLastName(String aLastName) {
	lastName = aLastName;
    }

    /**
     * @param aMiddleName
     *            the middleName to set
     */
    public final void setMiddleName(String aMiddleName) {
	middleName = aMiddleName;
    }

    /**
     * @param aOrderId
     *            the orderId to set
     */
    public final void setOrderId(String aOrderId) {
	orderId = aOrderId;
    }

    /**
     * Returns a support end date, numerical value
     * 
     * @return supportEndDate
     */
    public final long getSupportEndDate() {

	return supportEndDate;

    }

    /**
     * Sets a support end date
     * 
     * @param aSupportEndDate
     */
    public final void setSupportEndDate(long aSupportEndDate) {

	supportEndDate = aSupportEndDate;

    }

    /**
     * Stores a copy of the hardware information hash
     * 
     * @param aHardwareInformationHash
     */
    public final void setHardwareInformationHash(byte[] aHardwareInformationHash) {

	// A null argument clears the hash, and an empty array is stored as an empty array.
	if (aHardwareInformationHash == null) {

	    hardwareInformationHash = null;

	}
	else {

	    // Copies the argument so later changes to the caller's array do not alter this record.
	    hardwareInformationHash = new byte[aHardwareInformationHash.length];

	    System.arraycopy(aHardwareInformationHash, 0, hardwareInformationHash, 0, aHardwareInformationHash.length);

	}

    }

    /**
     * Returns modification code
     * 
     * @return the modification
     */
    public final long getModification() {
	return modification;
    }

    /**
     * Sets modification code
     * 
     * @param aModification
     *            the modification to set
     */
    public final void setModification(long aModification) {
	modification = aModification;
    }

}
