// Stand-in for Minecraft's ChatType: only what this project calls; not the real class.
package net.minecraft.network.chat;

public final class ChatType {
    private ChatType() {
    }

    /** How a chat line is shown: under the sender's name. */
    public record Bound(Component name) {
    }
}
