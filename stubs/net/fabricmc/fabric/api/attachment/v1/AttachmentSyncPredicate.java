// Stand-in for Fabric's AttachmentSyncPredicate: only what this project calls; not the real class.
package net.fabricmc.fabric.api.attachment.v1;

public class AttachmentSyncPredicate {
}
