package syvitor.tele_patient.login;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Store;

/** Fresh accounts in the stand-in server. */
final class Accounts {
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 800000) + 100000);

    private Accounts() {
    }

    static Store.Account device(Store store) {
        int n = next.getAndIncrement();
        return store.addDevice(String.valueOf(n), "Recobro " + n, "City Hospital", "7" + String.format("%09d", n), "1234", 30);
    }

    static Store.Account viewer(Store store) {
        int n = next.getAndIncrement();
        return store.addViewer("Viewer " + n, "8" + String.format("%09d", n), "pass");
    }
}
