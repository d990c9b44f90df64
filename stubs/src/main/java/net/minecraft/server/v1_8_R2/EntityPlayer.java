// Stand-in for the Minecraft server's player entity.
package net.minecraft.server.v1_8_R2;

public class EntityPlayer {
    public final PlayerConnection playerConnection;

    public EntityPlayer(PlayerConnection playerConnection) {
        this.playerConnection = playerConnection;
    }
}
