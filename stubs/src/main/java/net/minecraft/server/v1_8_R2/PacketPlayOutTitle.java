// Stand-in for the Minecraft server's title packet.
package net.minecraft.server.v1_8_R2;

public class PacketPlayOutTitle implements Packet {
    public enum EnumTitleAction {
        TITLE, SUBTITLE, TIMES
    }

    private final EnumTitleAction action;
    private final IChatBaseComponent text;
    private final int[] times;

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text) {
        this(action, text, -1, -1, -1);
    }

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text, int fadeIn, int stay, int fadeOut) {
        this.action = action;
        this.text = text;
        times = new int[] {fadeIn, stay, fadeOut};
    }

    @Override
    public String toString() {
        if (action == EnumTitleAction.TIMES) {
            return "title times: " + times[0] + "/" + times[1] + "/" + times[2];
        }
        return action.name().toLowerCase() + ": " + text.getText();
    }
}
