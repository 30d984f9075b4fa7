/*
 * Value holder pairing a camera id string with an f1_2 config object, both required to be non-null
 * at construction. Equality accepts any CameraIdentity.CameraIdBase whose getters return matching
 * values, and hashing mixes the same two fields.
 */
package app.camera3;

import androidx.camera.core.impl.f1_2;

final class CameraId extends CameraIdentity.CameraIdBase {
    private final String cameraIdString;
    private final f1_2 cameraConfigId;

    CameraId(String cameraIdString, f1_2 cameraConfigId) {
        // Each null check runs before its field is assigned, so a null argument throws a
        // NullPointerException that names that parameter.
        if (cameraIdString == null) {
            throw new NullPointerException("Null cameraIdString");
        }
        this.cameraIdString = cameraIdString;
        if (cameraConfigId == null) {
            throw new NullPointerException("Null cameraConfigId");
        }
        this.cameraConfigId = cameraConfigId;
    }

    @Override
    public f1_2 getCameraConfigId() {
        return this.cameraConfigId;
    }

    @Override
    public String getCameraIdString() {
        return this.cameraIdString;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof CameraIdentity.CameraIdBase) {
            CameraIdentity.CameraIdBase cameraId = (CameraIdentity.CameraIdBase) obj;
            if (this.cameraIdString.equals(cameraId.getCameraIdString()) && this.cameraConfigId.equals(cameraId.getCameraConfigId())) {
                return true;
            }
            return false;
        }
        return false;
    }

    public int hashCode() {
        // Folds the string hash, then the config hash, with the 1000003 multiplier; equal pairs
        // give equal hashes, consistent with equals.
        return ((this.cameraIdString.hashCode() ^ 1000003) * 1000003) ^ this.cameraConfigId.hashCode();
    }

    public String toString() {
        return "CameraId{cameraIdString=" + this.cameraIdString + ", cameraConfigId=" + this.cameraConfigId + "}";
    }
}
