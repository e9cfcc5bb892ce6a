package com.zenvenia.mami.dataModel;

import java.util.List;
import com.zenvenia.mami.dataModel.DaoSession;
import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table m_imageinfo.
 */
public class ImageInfoModel implements java.io.Serializable {

    private String imageCode;
    private String imageType;
    private String sourceCode;
    private String imageUrl;
    private int imageStatus;
    private String imageAddTime;
    private String imageAdder;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ImageInfoModelDao myDao;

    private List<ImageLabelModel> imageInfoLabels;

    public ImageInfoModel() {
    }

    public ImageInfoModel(String imageCode) {
        this.imageCode = imageCode;
    }

    public ImageInfoModel(String imageCode, String imageType, String sourceCode, String imageUrl, int imageStatus, String imageAddTime, String imageAdder) {
        this.imageCode = imageCode;
        this.imageType = imageType;
        this.sourceCode = sourceCode;
        this.imageUrl = imageUrl;
        this.imageStatus = imageStatus;
        this.imageAddTime = imageAddTime;
        this.imageAdder = imageAdder;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getImageInfoModelDao() : null;
    }

    public String getImageCode() {
        return imageCode;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageStatus() {
        return imageStatus;
    }

    public void setImageStatus(int imageStatus) {
        this.imageStatus = imageStatus;
    }

    public String getImageAddTime() {
        return imageAddTime;
    }

    public void setImageAddTime(String imageAddTime) {
        this.imageAddTime = imageAddTime;
    }

    public String getImageAdder() {
        return imageAdder;
    }

    public void setImageAdder(String imageAdder) {
        this.imageAdder = imageAdder;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ImageLabelModel> getImageInfoLabels() {
        if (imageInfoLabels == null) {
            if (daoSession == null) {
                return null;
            }
            ImageLabelModelDao targetDao = daoSession.getImageLabelModelDao();
            List<ImageLabelModel> imageInfoLabelsNew = targetDao._queryImageInfoModel_ImageInfoLabels(imageCode);
            synchronized (this) {
                if(imageInfoLabels == null) {
                    imageInfoLabels = imageInfoLabelsNew;
                }
            }
        }
        return imageInfoLabels;
    }

    public void setImageInfoLabels(List<ImageLabelModel> imageInfoLabels) {
        this.imageInfoLabels = imageInfoLabels;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetImageInfoLabels() {
        imageInfoLabels = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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
