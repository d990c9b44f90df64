// Stand-in for the Minecraft server's chat packet; type 2 is the action bar.
package net.minecraft.server.v1_8_R2;

public class PacketPlayOutChat implements Packet {
    private final IChatBaseComponent text;
    private final byte type;

    public PacketPlayOutChat(IChatBaseComponent text, byte type) {
        this.text = text;
        this.type = type;
    }

    @Override
    public String toString() {
        return (type == 2 ? "actionbar: " : "chat: ") + text.getText();
    }
}
