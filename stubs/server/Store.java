/*
 * Part of the backend stand-in (see Backend): the state that several parts of its API share, in
 * memory: the drivers by phone number, the SMS codes it has "sent", the uploaded files it serves
 * back, and the catalogue read from catalogue.json.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Store {

    /** One registered driver: the fields each part of the API keeps for it, by name. */
    public static final class Driver {
        public final String phone;
        public final int id;
        public final Map<String, Object> fields = new LinkedHashMap<>();

        Driver(String phone, int id) {
            this.phone = phone;
            this.id = id;
        }
    }

    private static final Map<String, Driver> DRIVERS = new LinkedHashMap<>();
    private static final Map<String, String> CODES = new LinkedHashMap<>();
    private static final Map<String, byte[]> FILES = new LinkedHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static JsonElement catalogue;

    private Store() {
    }

    /** The driver registered under phone, or null. */
    public static synchronized Driver driver(String phone) {
        return DRIVERS.get(phone);
    }

    /** The driver with this id, or null. */
    public static synchronized Driver driverById(String id) {
        for (Driver driver : DRIVERS.values()) {
            if (String.valueOf(driver.id).equals(id)) {
                return driver;
            }
        }
        return null;
    }

    /** Registers a driver under phone; null when the phone is taken. */
    public static synchronized Driver addDriver(String phone) {
        if (DRIVERS.containsKey(phone)) {
            return null;
        }
        Driver driver = new Driver(phone, DRIVERS.size() + 1);
        DRIVERS.put(phone, driver);
        return driver;
    }

    public static synchronized Iterable<Driver> drivers() {
        return new java.util.ArrayList<>(DRIVERS.values());
    }

    /** Makes a new six-digit code for phone and "sends" it: it goes to the log. */
    public static synchronized String sendCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone, code);
        Backend.log("SMS to " + phone + ": code " + code);
        return code;
    }

    /** The last code sent to phone, or null; tests read it as the user reads the SMS. */
    public static synchronized String lastCode(String phone) {
        return CODES.get(phone);
    }

    /** Whether code is the last one sent to phone. */
    public static synchronized boolean checkCode(String phone, String code) {
        return code != null && code.equals(CODES.get(phone));
    }

    /** Keeps an uploaded file and serves it back at path. */
    public static synchronized void putFile(String path, byte[] data) {
        FILES.put(path, data);
    }

    static synchronized byte[] file(String path) {
        return FILES.get(path);
    }

    /** The catalogue entry of that name, from catalogue.json. */
    public static synchronized JsonElement catalogue(String name) throws IOException {
        if (catalogue == null) {
            String text = new String(Files.readAllBytes(Paths.get(Backend.stubsFile("server/catalogue.json"))),
                    StandardCharsets.UTF_8);
            catalogue = JsonParser.parseString(text);
        }
        return catalogue.getAsJsonObject().get(name);
    }
}
