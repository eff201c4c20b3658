/*
 * Stand-in for the app's backend (not part of this project): the mileage ledger of the
 * replacement server (json/mileage/*), settings and gifts from mileage.properties.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

/**
 * One ledger per user: the install bonus (once), draws that cost points and the gifts they won.
 * A draw's outcome comes from a random generator seeded by (uuid, draw number), so the same user
 * gets the same sequence of wins and losses. Callers synchronize on the server's store.
 */
final class Mileage {

    /** One gift of mileage.properties. */
    static final class Gift {
        final int id;
        final String name;
        final String detail;

        Gift(int id, String name, String detail) {
            this.id = id;
            this.name = name;
            this.detail = detail;
        }
    }

    /** One ledger line: the time, the text and the points (+ granted, - spent). */
    private static final class Entry {
        final LocalDateTime time;
        final String text;
        final int points;

        Entry(LocalDateTime time, String text, int points) {
            this.time = time;
            this.text = text;
            this.points = points;
        }
    }

    /** A gift won by a draw. */
    private static final class Prize {
        final Gift gift;
        final LocalDateTime time;

        Prize(Gift gift, LocalDateTime time) {
            this.gift = gift;
            this.time = time;
        }
    }

    /** One user's mileage. */
    private static final class Account {
        final List<Entry> ledger = new ArrayList<>();
        final List<Prize> prizes = new ArrayList<>();
        int point;
        int draws;
        boolean installGranted;
        LocalDateTime grantTime;
    }

    /** The outcome of {@link #draw}: null when the balance is below the cost. */
    static final class Draw {
        final Gift gift;

        Draw(Gift gift) {
            this.gift = gift;
        }
    }

    private final int installPoint;
    private final int cost;
    private final int winPercent;
    private final int receiptDays;
    private final String installText;
    private final String lotteryText;
    private final String grantText;
    private final List<Gift> gifts = new ArrayList<>();
    private final Map<String, Account> accounts = new HashMap<>();

    Mileage() throws IOException {
        Properties properties = load();
        installPoint = Integer.parseInt(properties.getProperty("install.point").trim());
        cost = Integer.parseInt(properties.getProperty("lottery.cost").trim());
        winPercent = Integer.parseInt(properties.getProperty("lottery.winPercent").trim());
        receiptDays = Integer.parseInt(properties.getProperty("receipt.days").trim());
        installText = properties.getProperty("ledger.install");
        lotteryText = properties.getProperty("ledger.lottery");
        grantText = properties.getProperty("ledger.grant");
        for (int id = 1; properties.containsKey("gift." + id + ".name"); id++) {
            gifts.add(new Gift(id, properties.getProperty("gift." + id + ".name"),
                    properties.getProperty("gift." + id + ".detail", "")));
        }
    }

    /** mileage.properties from the class path, else from stubs/server/ under the working directory. */
    private static Properties load() throws IOException {
        Properties properties = new Properties();
        InputStream in = Mileage.class.getResourceAsStream("mileage.properties");
        if (in == null) {
            in = new FileInputStream(new File("stubs/server/mileage.properties"));
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return properties;
    }

    void reset() {
        accounts.clear();
    }

    private Account account(String uuid) {
        Account account = accounts.get(uuid);
        if (account == null) {
            account = new Account();
            accounts.put(uuid, account);
        }
        return account;
    }

    /** json/mileage/get: MileageTopModel. */
    JsonObject top(String uuid, String baseUrl) {
        Account account = account(uuid);
        JsonObject item = new JsonObject();
        item.addProperty("point", account.point);
        if (account.grantTime != null) {
            item.addProperty("pointGrantDate", account.grantTime.format(UserStore.ISO));
        }
        item.addProperty("cost", cost);
        JsonArray list = new JsonArray();
        for (Gift gift : gifts) {
            list.add(gift(gift, baseUrl));
        }
        item.add("giftInformations", list);
        return item;
    }

    /** json/mileage/point/post mode=install: true the first time for the user, false after. */
    boolean grantInstall(String uuid) {
        Account account = account(uuid);
        if (account.installGranted) {
            return false;
        }
        account.installGranted = true;
        LocalDateTime now = LocalDateTime.now().withNano(0);
        account.point += installPoint;
        account.grantTime = now;
        account.ledger.add(new Entry(now, installText, installPoint));
        return true;
    }

    /** admin/mileage/points: grants points to the user (a ledger line of ledger.grant). */
    void grant(String uuid, int points) {
        Account account = account(uuid);
        account.point += points;
        account.ledger.add(new Entry(LocalDateTime.now().withNano(0), grantText, points));
    }

    /** Whether the user's balance pays a draw (json/mileage/get answers its status from this). */
    boolean canDraw(String uuid) {
        return account(uuid).point >= cost;
    }

    /** json/mileage/point/get: PointHistoryModel items, newest first. */
    JsonArray ledger(String uuid) {
        List<Entry> ledger = account(uuid).ledger;
        JsonArray items = new JsonArray();
        for (int i = ledger.size() - 1; i >= 0; i--) {
            Entry entry = ledger.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("date", entry.time.format(UserStore.ISO));
            item.addProperty("detail", entry.text + " " + (entry.points > 0 ? "+" : "") + entry.points + "pt");
            items.add(item);
        }
        return items;
    }

    /**
     * json/mileage/lottery/post: null when the balance is below the cost; else deducts the cost and
     * draws (a Draw with a null gift is a loss).
     */
    Draw draw(String uuid) {
        Account account = account(uuid);
        if (account.point < cost) {
            return null;
        }
        LocalDateTime now = LocalDateTime.now().withNano(0);
        account.point -= cost;
        account.ledger.add(new Entry(now, lotteryText, -cost));
        account.draws++;
        Random random = new Random(31L * uuid.hashCode() + account.draws);
        Gift gift = null;
        if (random.nextInt(100) < winPercent && !gifts.isEmpty()) {
            gift = gifts.get(random.nextInt(gifts.size()));
            account.prizes.add(new Prize(gift, now));
        }
        return new Draw(gift);
    }

    /** json/mileage/lottery/get: the gifts won, newest first, each with its receipt page and deadline. */
    JsonArray prizes(String uuid, String baseUrl) {
        List<Prize> prizes = account(uuid).prizes;
        JsonArray items = new JsonArray();
        for (int i = prizes.size() - 1; i >= 0; i--) {
            items.add(prize(prizes.get(i), i + 1, baseUrl));
        }
        return items;
    }

    /** The last prize of the user as GiftInformationModel (after a winning draw). */
    JsonObject lastPrize(String uuid, String baseUrl) {
        List<Prize> prizes = account(uuid).prizes;
        return prize(prizes.get(prizes.size() - 1), prizes.size(), baseUrl);
    }

    private JsonObject prize(Prize prize, int number, String baseUrl) {
        JsonObject item = gift(prize.gift, baseUrl);
        item.addProperty("receiptUrl", baseUrl + "html/mileage/receipt/get?prize=" + number);
        item.addProperty("receiptDate", prize.time.plusDays(receiptDays).format(UserStore.ISO));
        return item;
    }

    private static JsonObject gift(Gift gift, String baseUrl) {
        JsonObject item = new JsonObject();
        item.addProperty("name", gift.name);
        item.addProperty("detail", gift.detail);
        item.addProperty("imageUrl", baseUrl + "img/gift" + gift.id + ".png");
        return item;
    }
}
