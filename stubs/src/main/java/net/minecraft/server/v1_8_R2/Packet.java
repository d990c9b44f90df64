// Stand-in for the Minecraft server's packets; toString tells what the client shows.
package net.minecraft.server.v1_8_R2;

public interface Packet {
}
