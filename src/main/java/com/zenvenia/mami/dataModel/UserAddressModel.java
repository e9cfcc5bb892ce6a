/*
 * Represents one row of the user address table, together with lazy links to the address and the
 * user the row points at. The DAO fills the plain columns and, through __setDaoSession, hands over
 * the session. The relation getters use that session to load related rows, and delete, update and
 * refresh use it to write the entity back. The address_greenid and user strings act as foreign
 * keys: each getter loads the related object on first access or after its key has changed, and
 * each setter rewrites the key from the object it is given.
 */
package com.zenvenia.mami.dataModel;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/**
 * Entity mapped to table "m_useraddress".
 * 用户地址
 */
public class UserAddressModel implements Serializable {

    /** Not-null value. */
    private String addressCode;
    /**
     * Code of the owning user; getUserInfo loads by it, and setUserInfo overwrites it.
     */
    private String user;
    private String receiver;
    private String receiverPhone;
    /**
     * Key of the linked address; setAddress fills it from the address's province code, and
     * getAddress loads by it.
     */
    private String address_greenid;
    private String addressLine;
    private String addressComments;
    /**
     * The table declares both int columns NOT NULL, so when they are never set they hold 0 rather
     * than null.
     */
    private int isDefault;
    private int addressStatus;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserAddressModelDao myDao;

    private AddressModel address;
    /**
     * Key that the cached address was resolved for. When it no longer equals address_greenid and
     * no address is cached, the next getAddress loads again.
     */
    private String address__resolvedKey;

    private UserModel userInfo;
    private String userInfo__resolvedKey;

    public UserAddressModel() {
    }

    public UserAddressModel(String addressCode) {
        this.addressCode = addressCode;
    }

    public UserAddressModel(String addressCode, String user, String receiver, String receiverPhone, String address_greenid, String addressLine, String addressComments, int isDefault, int addressStatus) {
        this.addressCode = addressCode;
        this.user = user;
        this.receiver = receiver;
        this.receiverPhone = receiverPhone;
        this.address_greenid = address_greenid;
        this.addressLine = addressLine;
        this.addressComments = addressComments;
        this.isDefault = isDefault;
        this.addressStatus = addressStatus;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears myDao, which makes delete, update and refresh throw
        // DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserAddressModelDao() : null;
    }

    /** Not-null value. */
    public String getAddressCode() {
        return addressCode;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setAddressCode(String addressCode) {
        this.addressCode = addressCode;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getAddress_greenid() {
        return address_greenid;
    }

    public void setAddress_greenid(String address_greenid) {
        this.address_greenid = address_greenid;
    }

    public String getAddressLine() {
        return addressLine;
    }

    public void setAddressLine(String addressLine) {
        this.addressLine = addressLine;
    }

    public String getAddressComments() {
        return addressComments;
    }

    public void setAddressComments(String addressComments) {
        this.addressComments = addressComments;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getAddressStatus() {
        return addressStatus;
    }

    public void setAddressStatus(int addressStatus) {
        this.addressStatus = addressStatus;
    }

    /** To-one relationship, resolved on first access; an already set address re-syncs the foreign key. */
    public AddressModel getAddress() {
        String __key = this.address_greenid;

        // Once an address object is cached it takes priority over the key: setAddress rewrites
        // address_greenid from that object's province code. A key changed only through
        // setAddress_greenid is therefore dropped rather than reloaded. For example, with a cached
        // province code "A" and the key set to "B", the call returns the "A" address and resets
        // the key to "A".
        if (address != null) {
            setAddress(address);
        } else if (address__resolvedKey == null || !address__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // With no session nothing can be loaded, so a fresh empty AddressModel is returned. It
            // is not cached, so each such call returns a new object.
            if (daoSession == null) {
                return new AddressModel();
            }
            AddressModelDao targetDao = daoSession.getAddressModelDao();
            AddressModel addressNew = targetDao.load(__key);
            // The load runs outside the lock, and only the cached object and its resolved key are
            // written under it, so the two are set together.
            synchronized (this) {
                address = addressNew;
                address__resolvedKey = __key;
            }
        }
        return address;
    }

    public void setAddress(AddressModel address) {
        synchronized (this) {
            this.address = address;
            // A null address clears the key too. Otherwise the key becomes the address's province
            // code, which is also the column the DAO's deep query joins on.
            address_greenid = address == null ? null : address.getProvinceCode();
            address__resolvedKey = address_greenid;
        }
    }

    /** To-one relationship, resolved on first access; an already set user re-syncs the foreign key. */
    public UserModel getUserInfo() {
        String __key = this.user;
        // Same scheme as getAddress, keyed by user and matched against the user code. A cached
        // user overrides a user key that was changed through setUser.
        if (userInfo != null) {
            setUserInfo(userInfo);
        } else if (userInfo__resolvedKey == null || !userInfo__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Same as the address case: an empty, uncached UserModel comes back when no
                // session is attached.
                return new UserModel();
            }
            UserModelDao targetDao = daoSession.getUserModelDao();
            UserModel userInfoNew = targetDao.load(__key);
            synchronized (this) {
                userInfo = userInfoNew;
                userInfo__resolvedKey = __key;
            }
        }
        return userInfo;
    }

    public void setUserInfo(UserModel userInfo) {
        synchronized (this) {
            this.userInfo = userInfo;
            // Writes the user code back into user, so clearing the user info also clears the
            // owning user key.
            user = userInfo == null ? null : userInfo.getUserCode();
            userInfo__resolvedKey = user;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Needs myDao, which only __setDaoSession sets, so an entity created with new and never
        // attached fails here. The same check guards update and refresh.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
