/*
 * Carries a player's current and maximum shield from the server to the client. The stream codec
 * writes current, then max, as two floats and reads them back in that order into the record
 * constructor. The client handler copies both values into the static fields of ClientShieldData,
 * which the HUD renderer reads.
 */
package org.renlebex.symbioticaegis.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.renlebex.symbioticaegis.client.ClientShieldData;

public record ShieldSyncPayload(float current, float max) implements CustomPacketPayload {

    // Benzersiz paket ID'si
    public static final Type<ShieldSyncPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("symbioticaegis", "shield_sync"));

    // Verinin ağ üzerinden nasıl serileştirileceğini belirleyen "Codec"
    public static final StreamCodec<ByteBuf, ShieldSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT, ShieldSyncPayload::current,
            ByteBufCodecs.FLOAT, ShieldSyncPayload::max,
            ShieldSyncPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    // Bu metot, paket ANCAK OYUNCUNUN KENDİ BİLGİSAYARINDAKİ (client) oyuna ulaştığında çalışır.
    // Bu yüzden client-side classlarına erişmek güvenlidir.
    public static void handleOnClient(ShieldSyncPayload data, IPayloadContext context) {
        // enqueueWork runs the assignments on the client's main thread, the same thread that reads
        // the fields while rendering.
        context.enqueueWork(() -> {
            ClientShieldData.currentShield = data.current;
            ClientShieldData.maxShield = data.max;
        });
    }
}
