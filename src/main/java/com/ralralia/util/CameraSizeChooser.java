/*
 * Picks a camera size from a supported list. It sorts the list in place by ascending width, then
 * returns the narrowest size that reaches the size limit on either side and has the wanted aspect
 * ratio. If none does, it falls back to a large size. One shared instance, created lazily, holds
 * the comparator, and findOptimalSize and chooseOptimalSize follow the same steps.
 */
package com.ralralia.util;

import android.hardware.Camera;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Choose optimal size for taking photo and preview.
 */
public class CameraSizeChooser {

    private SizeComparator sizeComparator = new SizeComparator();

    private static CameraSizeChooser instance = null;

    private CameraSizeChooser() {
        super();
    }

    public static CameraSizeChooser getInstance() {
        if (instance == null) {
            instance = new CameraSizeChooser();

        }
        return instance;
    }

    /**
     * Reorders the caller's list. When nothing matches and there are more than three sizes, it
     * takes the second widest (index 3 of 5); with three or fewer it takes the widest. An empty
     * list ends in get(-1), which a List rejects with an IndexOutOfBoundsException.
     */
    public Camera.Size findOptimalSize(List<Camera.Size> mSizes, float mAspectRatio, int mMaxPictureSize) {
        int i = 0;
        Collections.sort(mSizes, sizeComparator);
        for (Camera.Size size : mSizes) {
            if ((size.height >= mMaxPictureSize) || (size.width >= mMaxPictureSize)) {
                if (isAspectRatioMatch(size, mAspectRatio)) {
                    break;
                }
            }
            i++;
        }

        // 没有合适的尺寸时退回到较大的一个
        if (i == mSizes.size()) {
            if (mSizes.size() > 3) {
                i = mSizes.size() - 2;
            } else {
                i = mSizes.size() - 1;
            }
        }
        return mSizes.get(i);
    }

    public Camera.Size chooseOptimalSize(List<Camera.Size> mSizes, float mAspectRatio, int mMaxPictureSize) {
        int i = 0;
        Collections.sort(mSizes, sizeComparator);
        for (Camera.Size size : mSizes) {
            if ((size.height >= mMaxPictureSize) || (size.width >= mMaxPictureSize)) {
                if (isAspectRatioMatch(size, mAspectRatio)) {
                    break;
                }
            }
            i++;
        }

        // 没有合适的尺寸时退回到较大的一个
        if (i == mSizes.size()) {
            if (mSizes.size() > 3) {
                i = mSizes.size() - 2;
            } else {
                i = mSizes.size() - 1;
            }
        }
        return mSizes.get(i);
    }

    public boolean isAspectRatioMatch(Camera.Size size, float mAspectRatio) {
        // Allows a gap of 0.03 in width/height: 1920x1080 gives 1.778 and matches 16/9, while
        // 1600x1200 gives 1.333 and does not.
        return Math.abs((float) size.width / size.height - mAspectRatio) <= 0.03;
    }

    /*
    * 比较器类用于分辨率集合按宽度由小到大排序
    * */
    public class SizeComparator implements Comparator<Camera.Size> {

        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            int ret = 0;
            // Sizes of equal width compare as equal whatever their heights, and since
            // Collections.sort is stable they keep their input order.
            if (lhs.width == rhs.width) {// 宽度相同视为相等
                ret = 0;
            } else if (lhs.width > rhs.width) {// 否则按照宽度进行排序
                ret = 1;
            } else {
                ret = -1;
            }
            return ret;

        }

    }
}
