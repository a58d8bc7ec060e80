/*
 * Picks which of several reward handler classes applies to a piece of ad material by asking each
 * one's static canHandle in a fixed order and stopping at the first that accepts. getRewardType
 * reports only the chosen handler's type as an int, while createRewardHandler builds the chosen
 * handler around the activity. The two chains use the same static checks but not in the same
 * order, so the type from one need not match the object from the other.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.dispatch;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;

public class RewardHandlerFactory {
    /**
     * Returns the reward type of the first handler that accepts the material, or -1 if none does.
     */
    public static int getRewardType(MaterialMeta materialMeta) {
        // Order settles overlaps: material accepted by several handlers gets the type of the
        // earliest check, so material passing both the First and Second checks yields First's
        // type.
        if (FirstRewardHandler.canHandle(materialMeta)) {
            return FirstRewardHandler.getType(materialMeta);
        }

        if (SecondRewardHandler.canHandle(materialMeta)) {
            return SecondRewardHandler.getType(materialMeta);
        }

        if (ToastHelper.canHandle(materialMeta)) {
            return ToastHelper.getType(materialMeta);
        }

        if (FourthRewardHandler.canHandle(materialMeta)) {
            return FourthRewardHandler.getType(materialMeta);
        }

        if (FifthRewardHandler.canHandle(materialMeta)) {
            return FifthRewardHandler.getType(materialMeta);
        }

        if (SixthRewardHandler.canHandle(materialMeta)) {
            return SixthRewardHandler.getType(materialMeta);
        }

        if (SeventhRewardHandler.canHandle(materialMeta)) {
            return SeventhRewardHandler.getType(materialMeta);
        }
        if (EighthRewardHandler.canHandle(materialMeta)) {
            return EighthRewardHandler.getType(materialMeta);
        }

        if (NinthRewardHandler.canHandle(materialMeta)) {
            return NinthRewardHandler.getType(materialMeta);
        }
        // -1 signals that no handler in this chain accepted the material.
        return -1;
    }

    /**
     * Creates the first handler that accepts the material, or null if none does.
     */
    public static StartupDataUploader createRewardHandler(TTBaseVideoActivity activity, MaterialMeta materialMeta) {

        // Only this check also looks at the activity, and it runs before every material-only
        // check, so once it accepts, no other handler is built; getRewardType never consults it.
        if (ActivityRewardHandler.canHandle(activity, materialMeta)) {
            return new ActivityRewardHandler(activity, materialMeta);
        }

        // Second is tried before First here, the reverse of getRewardType, so material both accept
        // becomes a SecondRewardHandler.
        if (SecondRewardHandler.canHandle(materialMeta)) {
            return new SecondRewardHandler(activity, materialMeta);
        }

        if (FirstRewardHandler.canHandle(materialMeta)) {
            return new FirstRewardHandler(activity, materialMeta);
        }

        if (ToastHelper.canHandle(materialMeta)) {
            return new ToastHelper(activity, materialMeta);
        }

        if (FourthRewardHandler.canHandle(materialMeta)) {
            return new FourthRewardHandler(activity, materialMeta);
        }

        if (FifthRewardHandler.canHandle(materialMeta)) {
            return new FifthRewardHandler(activity, materialMeta);
        }

        if (SixthRewardHandler.canHandle(materialMeta)) {
            return new SixthRewardHandler(activity, materialMeta);
        }

        if (SeventhRewardHandler.canHandle(materialMeta)) {
            return new SeventhRewardHandler(activity, materialMeta);
        }

        if (EighthRewardHandler.canHandle(materialMeta)) {
            return new EighthRewardHandler(activity, materialMeta);
        }

        if (NinthRewardHandler.canHandle(materialMeta)) {
            return new NinthRewardHandler(activity, materialMeta);
        }

        // Null when nothing accepts; there is no default handler, so callers need a null check.
        return null;
    }

}
