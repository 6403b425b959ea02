/*
 * Library asset built either from storage resource collections or from a DCX manifest, which can
 * find one library item from its composite id and element media type. The lookup chooses one of
 * the inherited typed item maps from the media type string and reads the id from it. It returns
 * null until that getter supplies a map holding the id. The metadata loading and cloud setting
 * methods only pass through to the parent class.
 */
package com.adobe.creativesdk.foundation.internal.storage.asset;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.adobeinternal.storage.dcx.AdobeDCXManifest;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.AdobeStorageResourceCollection;
import com.adobe.creativesdk.foundation.storage.AdobeAssetLibrary;
import com.adobe.creativesdk.foundation.storage.AdobeAssetLibraryItem;

public class AdobeAssetLibraryInternal extends AdobeAssetLibrary {
    public AdobeAssetLibraryInternal(AdobeStorageResourceCollection pColumns, AdobeStorageResourceCollection pSharableColums) {
        super(pColumns, pSharableColums);
    }

    /**
     * Copies name, composite id, href and etag from the manifest and stores the manifest itself; a
     * null manifest ends in a NullPointerException no later than the getName call.
     */
    public AdobeAssetLibraryInternal(AdobeDCXManifest dcxLib){
        this.setManifest(dcxLib);
        this.setName(dcxLib.getName());
        this.setGUID(dcxLib.getCompositeId());
        this.setHref(dcxLib.getCompositeHref());
        this.setEtag(dcxLib.getEtag());
    }

    /**
     * Runs the same inherited metadata load as loadLibraryMetadata but discards its boolean
     * result.
     */
    public void loadMetadataForLibrary(){
        super.loadLibraryMetadata();
    }

    @Override
    public boolean loadLibraryMetadata(){
        return super.loadLibraryMetadata();
    }

    /**
     * Returns the item stored under compositeId in the map for the given media type, or null when
     * the type is not listed, the map is null, or the id is absent; e.g. a color+dcx type with an
     * id held in getColors() returns that color item.
     */
    public AdobeAssetLibraryItem getItemFromId(String compositeId ,String type)
    {
        // Switching on a String throws NullPointerException when type is null, so callers must
        // pass a non-null type; matching is exact and case-sensitive.
        switch(type)
        {
            case "application/vnd.adobe.element.3d+dcx":
                // Each case checks its map for null before containsKey, so a library whose map of
                // that kind is unset yields null rather than throwing.
                if(get3DModels()!=null&&get3DModels().containsKey(compositeId))
                {
                    return get3DModels().get(compositeId);
                }
                break;

            case "application/vnd.adobe.element.light+dcx":
                if(get3DLight()!=null&&get3DLight().containsKey(compositeId))
                {
                    return get3DLight().get(compositeId);
                }
                break;

            case "application/vnd.adobe.element.animation+dcx":
                if(getAnimations()!=null&&getAnimations().containsKey(compositeId))
                {
                    return getAnimations().get(compositeId);
                }
                break;

            case "application/vnd.adobe.element.brush+dcx":
                if(getBrushes()!=null&&getBrushes().containsKey(compositeId))
                {
                    return getBrushes().get(compositeId);
                }
                break;

            case "application/vnd.adobe.element.characterstyle+dcx":
                if(getCharacterStyles()!=null&&getCharacterStyles().containsKey(compositeId))
                {
                    return getCharacterStyles().get(compositeId);
                }
                break;

            case "application/vnd.adobe.element.color+dcx":
                if(getColors()!=null&&getColors().containsKey(compositeId))
                {
                    return getColors().get(compositeId);
                }
                break;

            case "application/vnd.adobe.element.colortheme+dcx":
                if(getColorThemes()!=null&&getColorThemes().containsKey(compositeId))
                {
                    return getColorThemes().get(compositeId);
                }
                break;

            case "application/vnd.adobe.element.image+dcx":
                if(getImages()!=null&&getImages().containsKey(compositeId))
                {
                    return getImages().get(compositeId);
                }
                break;

            // The layerstyle media type is looked up in the map returned by getLayoutStyles.
            case "application/vnd.adobe.element.layerstyle+dcx":
                if(getLayoutStyles()!=null&&getLayoutStyles().containsKey(compositeId))
                {
                    return getLayoutStyles().get(compositeId);
                }
                break;

            case "application/vnd.adobe.element.look+dcx":
                if(getLooks()!=null&&getLooks().containsKey(compositeId))
                {
                    return getLooks().get(compositeId);
                }
                break;

            case "application/vnd.adobe.element.material+dcx":
                if(get3DMaterials()!=null && get3DMaterials().containsKey(compositeId))
                {
                    return get3DMaterials().get(compositeId);
                }
                break;

            case "application/vnd.adobe.element.pattern+dcx":
                if(getPatterns()!=null&&getPatterns().containsKey(compositeId))
                {
                    return getPatterns().get(compositeId);
                }
                break;

            case "application/vnd.adobe.element.template+dcx":
                if(getTemplates()!=null&&getTemplates().containsKey(compositeId))
                {
                    return getTemplates().get(compositeId);
                }
                break;
            // Any media type not matched by a case returns null at once.
            default:
                return null;
        }
        // Reached only when a case matched but its map was null or lacked the id.
        return null;

    }



    /**
     * Only delegates to the inherited setCloud and adds no behavior.
     */
    @Override
    public void setCloud(AdobeCloud cloud) {
        super.setCloud(cloud);
    }

}
