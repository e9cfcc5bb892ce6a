/*
 * Resolves image resource ids by name and fills TextViews with a baby's name and age, a post's
 * city and area, or a post title with icons in front of it. The static mResource is read from
 * MamiApplication when the class loads, so the application must already exist before any member
 * here is first used. setPostTag builds a SpannableString in which leading spaces are replaced by
 * VerticalImageSpan icons; the other methods set plain text.
 */
package com.zenvenia.mami.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.dataModel.AddressModel;
import com.zenvenia.mami.dataModel.PostInfoModel;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.widget.VerticalImageSpan;

import java.lang.reflect.Field;

/**
 * 用于公共功能的工具类
 */
public class CommonUtils
{

    // 资源获取器
    public static Resources mResource = MamiApplication.getApplication()
            .getResources();

    /**
     * 用图片名称获取到图片的资源id
     * 
     * @param pic
     * @return
     */
    public static int getImage(String pic)
    {// 可以使用此方法将变量转换为int类型的id调用资源文件
        // Default id, returned for null or blank names and for every reflection failure.
        int id = R.mipmap.lv_0;
        if (pic == null || pic.trim().equals(""))
        {
            return id;
        }

        Class<R.mipmap> draw = R.mipmap.class;
        try
        {
            // Looks up a field named exactly pic in R.mipmap, so "lv_0" resolves to R.mipmap.lv_0,
            // while a misspelled name throws NoSuchFieldException and falls back to the default.
            Field field = draw.getDeclaredField(pic);
            // The fields are static, so getInt ignores its argument and reads the resource id.
            id = field.getInt(pic);
        } catch (SecurityException e)
        {
            return id;
        } catch (NoSuchFieldException e)
        {
            return id;
        } catch (IllegalArgumentException e)
        {
            return id;
        } catch (IllegalAccessException e)
        {
            return id;
        }
        return id;
    }

    /**
     * 设置宝宝的信息
     * 
     * @param tv
     * @param userInfo
     */
    public static void setBabyInfo(TextView tv, UserModel userInfo)
    {
        // Each flag is true when the value is null or empty; the four combinations pick the text,
        // e.g. no name with age "3个月" gives "宝宝 3个月", and both missing gives just "宝宝".
        boolean isBabyNameManake = false;
        boolean isBabyAgeManake = false;
        if (userInfo.getBabyName() == null
                || "".equals(userInfo.getBabyName()))
        {
            isBabyNameManake = true;
        }
        if (userInfo.getBabyAgeStr() == null
                || "".equals(userInfo.getBabyAgeStr()))
        {
            isBabyAgeManake = true;
        }
        if (!isBabyNameManake && !isBabyAgeManake)
        {
            tv.setText(userInfo.getBabyName() + " "
                    + userInfo.getBabyAgeStr());
        } else if (isBabyNameManake && !isBabyAgeManake)
        {
            tv.setText("宝宝 " + userInfo.getBabyAgeStr());
        } else if (!isBabyNameManake && isBabyAgeManake)
        {
            tv.setText(userInfo.getBabyName());
        } else
        {
            tv.setText("宝宝");
        }
    }

    /**
     * 设置发布地址TextView
     * 
     * @param tv
     * @param address
     */
    public static void setPublishAddress(TextView tv, AddressModel address)
    {
        // With both names present the text is "city area"; with only the city present the city is
        // shown alone.
        if (address.getCityName() != null
                && address.getAreaName() != null)
        {
            tv.setText(address.getCityName() + " "
                    + address.getAreaName());
        } else if (address.getCityName() != null
                && address.getAreaName() == null)
        {
            if (address.getCityName() == null
                    && address.getAreaCode() != null)
            {
                tv.setText(R.string.unkown_location);
            } else
            {
                tv.setText(address.getCityName());
            }
        } else
        {
            // Reached whenever the city name is null, whatever the area is.
            tv.setText(R.string.unkown_location);
        }
    }

    /**
     * 设置文章TextView显示标签
     * 
     * @param tv
     * @param postInfo
     */
    public static void setPostTag(TextView tv, PostInfoModel postInfo)
    {
        boolean isVote = false;
        // 设置投票样式
        if ("1".equals(postInfo.getPostType())
                || "2".equals(postInfo.getPostType()))
        {
            isVote = true;
        }
        boolean isEssence = false;
        // 设置精华图标
        if (postInfo.getIsEssence() == 1)
        {
            isEssence = true;
        }
        boolean isHot = false;
        if (postInfo.getIsHotPost() == 1)
        {
            isHot = true;
        }
        String originTitle = postInfo.getPostTitle();
        // With no flag set the title is shown as it is, with no spans.
        if (!(isVote || isEssence || isHot))
        {
            tv.setText(originTitle);
        } else
        {
            // All three drawables are prepared even when only one is used; the bounds are set to
            // the intrinsic size so that each image span has a size to draw at.
            Drawable imgs = mResource
                    .getDrawable(R.mipmap.polling_icon);
            imgs.setBounds(0, 0, imgs.getIntrinsicWidth(),
                    imgs.getIntrinsicHeight());
            VerticalImageSpan imgspan = new VerticalImageSpan(imgs);

            Drawable imgsE = mResource
                    .getDrawable(R.mipmap.essense_icon);
            imgsE.setBounds(0, 0, imgsE.getIntrinsicWidth(),
                    imgsE.getIntrinsicHeight());
            VerticalImageSpan imgspanE = new VerticalImageSpan(imgsE);

            Drawable imgsH = mResource.getDrawable(R.mipmap.hot_icon);
            imgsH.setBounds(0, 0, imgsH.getIntrinsicWidth(),
                    imgsH.getIntrinsicHeight());
            VerticalImageSpan imgspanH = new VerticalImageSpan(imgsH);

            // Each icon takes two leading spaces: the image replaces the first and the second
            // stays as a gap. Icons go at offsets 0, 2 and 4 in the order hot, essence, vote. For
            // example, a vote plus hot post titled "T" becomes "    T", with the hot icon at index
            // 0 and the vote icon at index 2.
            if (isVote && !isEssence && !isHot)
            {

                String nullString = "  ";
                originTitle = nullString + originTitle;
                SpannableString ss = new SpannableString(originTitle);
                // The span covers [0,1), so only the first space is drawn as the image.
                ss.setSpan(imgspan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.setText(ss);
            } else if (isVote && isEssence && !isHot)
            {
                String nullString = "    ";
                originTitle = nullString + originTitle;
                SpannableString ss = new SpannableString(originTitle);
                ss.setSpan(imgspanE, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(imgspan, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.setText(ss);
            } else if (isVote && !isEssence && isHot)
            {
                String nullString = "    ";
                originTitle = nullString + originTitle;
                SpannableString ss = new SpannableString(originTitle);
                ss.setSpan(imgspanH, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(imgspan, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.setText(ss);
            } else if (!isVote && isEssence && !isHot)
            {
                String nullString = "  ";
                originTitle = nullString + originTitle;
                SpannableString ss = new SpannableString(originTitle);
                ss.setSpan(imgspanE, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.setText(ss);
            } else if (!isVote && isEssence && isHot)
            {
                String nullString = "    ";
                originTitle = nullString + originTitle;
                SpannableString ss = new SpannableString(originTitle);
                ss.setSpan(imgspanH, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(imgspanE, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.setText(ss);
            } else if (!isVote && !isEssence && isHot)
            {
                String nullString = "  ";
                originTitle = nullString + originTitle;
                SpannableString ss = new SpannableString(originTitle);
                ss.setSpan(imgspanH, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.setText(ss);
            } else if (isVote && isEssence && isHot)
            {
                // All three flags: six spaces, so the hot, essence and vote icons sit at indices
                // 0, 2 and 4, each followed by a space.
                String nullString = "      ";
                originTitle = nullString + originTitle;
                SpannableString ss = new SpannableString(originTitle);
                ss.setSpan(imgspanH, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(imgspanE, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(imgspan, 4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.setText(ss);
            }
        }
    }
}
