/*
 * Registers the mod's network payloads when NeoForge fires its payload registration event: the
 * shield sync payload is declared server-to-client, read and written by its stream codec, and
 * handed to its client handler.
 */
package org.renlebex.symbioticaegis.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class NetworkHandler {

    public static void register(RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("symbioticaegis");

        // Sunucudan İstemciye (Clientbound) paket
        registrar.playToClient(
                ShieldSyncPayload.TYPE,         // Paketin kimliği
                ShieldSyncPayload.STREAM_CODEC, // Veriyi okuyan/yazan codec
                ShieldSyncPayload::handleOnClient // İstemcide çalışacak kod
        );
    }
}
