/*
 * Holds a present record as a serializable object that greenDAO also persists through
 * PresentModelDao. Once __setDaoSession hands it a session, delete, update and refresh go through
 * that DAO, and getSponsor lazily loads the SponsorModel keyed by sponsor_greenid from
 * SponsorModelDao. The session fields are transient, so a deserialized copy comes back detached:
 * its delete, update and refresh throw, and getSponsor returns a new empty SponsorModel unless a
 * sponsor was already cached. sponsor, sponsor_greenid and sponsor__resolvedKey are kept
 * consistent under the object's lock by setSponsor and getSponsor.
 */
package com.zenvenia.mami.dataModel;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

public class PresentModel implements Serializable{

    private String presentCode;//兑换记录编号
    private String presentName;////商品名称
    private String presentShortName;
    private String presentDesc;
    private String presentImageUrl;
    private float presentprice;//商品现金价格
    private String exchangeRules;
    private String exchangepoints;//兑换积分代码
    private int exchangeAmounts;//兑换份额
    private String presentAddTime;//兑换时间
    private String presentAdder;//操作人
    private String presentModifyTime;//修改时间
    private String presentModifier;//修改员
    private String presentComment;//备注
    /**
     * Foreign key read by getSponsor for the lookup; setSponsor rewrites it from the sponsor's
     * code.
     */
    private String sponsor_greenid;//赞助方
    private String useRange;//使用范围
    private String endDate;
    private int presentType;
    private String presentContent;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient PresentModelDao myDao;

    /**
     * Cached sponsor; once non-null, getSponsor returns it without touching the database.
     */
    private SponsorModel sponsor;
    /**
     * Key the cached sponsor was loaded for; when it differs from sponsor_greenid and no sponsor
     * is cached, getSponsor loads again.
     */
    private String sponsor__resolvedKey;


    public PresentModel() {
    }

    public PresentModel(String presentCode) {
        this.presentCode = presentCode;
    }

    /**
     * Takes every persisted field; the session and the sponsor cache start empty, so getSponsor
     * resolves on its first call.
     */
    public PresentModel(String presentCode, String presentName, String presentShortName, String presentDesc, String presentImageUrl, float presentprice, String exchangeRules, String exchangepoints, int exchangeAmounts, String presentAddTime, String presentAdder, String presentModifyTime, String presentModifier, String presentComment, String sponsor_greenid, String useRange, String endDate, int presentType, String presentContent) {
        this.presentCode = presentCode;
        this.presentName = presentName;
        this.presentShortName = presentShortName;
        this.presentDesc = presentDesc;
        this.presentImageUrl = presentImageUrl;
        this.presentprice = presentprice;
        this.exchangeRules = exchangeRules;
        this.exchangepoints = exchangepoints;
        this.exchangeAmounts = exchangeAmounts;
        this.presentAddTime = presentAddTime;
        this.presentAdder = presentAdder;
        this.presentModifyTime = presentModifyTime;
        this.presentModifier = presentModifier;
        this.presentComment = presentComment;
        this.sponsor_greenid = sponsor_greenid;
        this.useRange = useRange;
        this.endDate = endDate;
        this.presentType = presentType;
        this.presentContent = presentContent;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getPresentModelDao() : null;
    }

    public String getPresentCode() {
        return presentCode;
    }

    public void setPresentCode(String presentCode) {
        this.presentCode = presentCode;
    }

    public String getPresentName() {
        return presentName;
    }

    public void setPresentName(String presentName) {
        this.presentName = presentName;
    }

    public String getPresentShortName() {
        return presentShortName;
    }

    public void setPresentShortName(String presentShortName) {
        this.presentShortName = presentShortName;
    }

    public String getPresentDesc() {
        return presentDesc;
    }

    public void setPresentDesc(String presentDesc) {
        this.presentDesc = presentDesc;
    }

    public String getPresentImageUrl() {
        return presentImageUrl;
    }

    public void setPresentImageUrl(String presentImageUrl) {
        this.presentImageUrl = presentImageUrl;
    }

    public float getPresentprice() {
        return presentprice;
    }

    public void setPresentprice(float presentprice) {
        this.presentprice = presentprice;
    }

    public String getExchangeRules() {
        return exchangeRules;
    }

    public void setExchangeRules(String exchangeRules) {
        this.exchangeRules = exchangeRules;
    }

    public String getExchangepoints() {
        return exchangepoints;
    }

    public void setExchangepoints(String exchangepoints) {
        this.exchangepoints = exchangepoints;
    }

    public int getExchangeAmounts() {
        return exchangeAmounts;
    }

    public void setExchangeAmounts(int exchangeAmounts) {
        this.exchangeAmounts = exchangeAmounts;
    }

    public String getPresentAddTime() {
        return presentAddTime;
    }

    public void setPresentAddTime(String presentAddTime) {
        this.presentAddTime = presentAddTime;
    }

    public String getPresentAdder() {
        return presentAdder;
    }

    public void setPresentAdder(String presentAdder) {
        this.presentAdder = presentAdder;
    }

    public String getPresentModifyTime() {
        return presentModifyTime;
    }

    public void setPresentModifyTime(String presentModifyTime) {
        this.presentModifyTime = presentModifyTime;
    }

    public String getPresentModifier() {
        return presentModifier;
    }

    public void setPresentModifier(String presentModifier) {
        this.presentModifier = presentModifier;
    }

    public String getPresentComment() {
        return presentComment;
    }

    public void setPresentComment(String presentComment) {
        this.presentComment = presentComment;
    }

    public String getSponsor_greenid() {
        return sponsor_greenid;
    }

    public void setSponsor_greenid(String sponsor_greenid) {
        this.sponsor_greenid = sponsor_greenid;
    }

    public String getUseRange() {
        return useRange;
    }

    public void setUseRange(String useRange) {
        this.useRange = useRange;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getPresentType() {
        return presentType;
    }

    public void setPresentType(int presentType) {
        this.presentType = presentType;
    }

    public String getPresentContent() {
        return presentContent;
    }

    public void setPresentContent(String presentContent) {
        this.presentContent = presentContent;
    }

    /** To-one relationship, resolved on first access. */
    public SponsorModel getSponsor() {
        String __key = this.sponsor_greenid;
        // A cached sponsor wins: setSponsor is re-applied, so sponsor_greenid is reset to that
        // sponsor's code. Example: a sponsor with code A is cached, setSponsor_greenid("B") is
        // called, and this call sets the key back to A and returns the A sponsor.
        if (sponsor != null) {
            setSponsor(sponsor);
        } else if (sponsor__resolvedKey == null || !sponsor__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                // Without a session each call returns a fresh empty SponsorModel and caches
                // nothing, so a later call made after a session is set still loads.
                return new SponsorModel();
            }
            SponsorModelDao targetDao = daoSession.getSponsorModelDao();
            // The load runs outside the lock; only storing the result together with its key is
            // synchronized, so the two fields are always updated as a pair.
            SponsorModel sponsorNew = targetDao.load(__key);
            synchronized (this) {
                // If no row matches, sponsor stays null but the key is recorded, so later calls
                // with the same key return null without querying again.
                sponsor = sponsorNew;
            	sponsor__resolvedKey = __key;
            }
        }
        return sponsor;
    }

    public void setSponsor(SponsorModel sponsor) {
        synchronized (this) {
            this.sponsor = sponsor;
            // Passing null also clears sponsor_greenid, and the resolved key is set to match so
            // the next getSponsor does not reload.
            sponsor_greenid = sponsor == null ? null : sponsor.getSponsorCode();
            sponsor__resolvedKey = sponsor_greenid;
        }
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Needs a prior __setDaoSession call with a non-null session; a freshly constructed or
        // deserialized instance throws here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // refresh overwrites this object's fields with the stored row, discarding unsaved local
        // changes.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
