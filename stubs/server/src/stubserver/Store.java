// The replacement for the Mitra app's backend (stubserver): its state, loaded from stubs/server/seed.json and kept in
// memory: personnel, roles, notifier nodes, groups, notifications, feedback, tokens, OTPs, usage counts and files.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

public class Store {
    public static final int PAGE = 10;
    /** Indexes of a day's usage counts in {@link #stats}. */
    public static final int LOGIN = 0, SEARCH = 1, SMS = 2, NOTIFICATION = 3, CRASH = 4, CALLS = 5, TOTAL_MS = 6, MIN_MS = 7, MAX_MS = 8;
    public static final String[] SLOTS = {"PID", "PID1", "PID2", "PID3", "PID4", "RECOVER_PID"};
    public static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    public static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    public final JsonObject seed, version, support;
    public final String base;
    public final Map<String, JsonObject> persons = new LinkedHashMap<>(), roles = new LinkedHashMap<>(),
            nodes = new LinkedHashMap<>(), groups = new LinkedHashMap<>(), notis = new LinkedHashMap<>();
    public final List<JsonObject> assigns = new ArrayList<>(), feedback = new ArrayList<>();
    /** PID -> (NOTI_ID -> unread) */
    public final Map<String, Map<String, Boolean>> inbox = new HashMap<>();
    /** token -> PID */
    public final Map<String, String> tokens = new HashMap<>();
    /** mobile -> {otp, issued millis} */
    public final Map<String, String[]> otps = new HashMap<>();
    public final TreeMap<LocalDate, long[]> stats = new TreeMap<>();
    public final Map<String, Supplier<byte[]>> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 5000;

    public Store(JsonObject seed, String base) {
        this.seed = seed;
        this.base = base;
        version = seed.getAsJsonObject("version");
        support = seed.getAsJsonObject("support");
        LocalDateTime now = LocalDateTime.now().withNano(0);
        for (JsonElement e : seed.getAsJsonArray("personnel")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            if (num(p, "REGISTERED_DAYS_AGO") > 0 || "0".equals(str(p, "REGISTERED_DAYS_AGO")))
                p.addProperty("REGISTERED", LocalDate.now().minusDays(p.get("REGISTERED_DAYS_AGO").getAsInt()).toString());
            persons.put(str(p, "PID"), p);
            final int color = 0x204080 + Math.floorMod(str(p, "PID").hashCode() * 0x3a5f1, 0x7f7f7f);
            files.put("photo_" + str(p, "PID") + ".png", () -> MitraServer.png(color));
        }
        for (JsonElement e : seed.getAsJsonArray("roles")) roles.put(str(e.getAsJsonObject(), "RID"), e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("roleAssignments")) assigns.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("nodes")) nodes.put(str(e.getAsJsonObject(), "NODE_ID"), e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("groups")) groups.put(str(e.getAsJsonObject(), "GROUP_ID"), e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            LocalDateTime at = n.has("inDays") ? now.plusDays(n.get("inDays").getAsInt()) : now.minusDays(n.get("daysAgo").getAsInt());
            n.addProperty("DT", at.format(ISO));
            notis.put(str(n, "NOTI_ID"), n);
            if ("SENT".equals(str(n, "STS"))) deliver(n, false);
            if (n.has("READ_BY")) for (String pid : strings(n, "READ_BY")) inboxOf(pid).replace(str(n, "NOTI_ID"), false);
        }
        for (JsonElement e : seed.getAsJsonArray("feedback")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            f.addProperty("AT", now.minusDays(f.get("daysAgo").getAsInt()).format(ISO));
            for (JsonElement r : f.getAsJsonArray("replies"))
                r.getAsJsonObject().addProperty("AT", now.minusDays(r.getAsJsonObject().get("daysAgo").getAsInt()).format(ISO));
            feedback.add(f);
        }
        for (JsonElement e : seed.getAsJsonArray("analytics")) {
            JsonObject a = e.getAsJsonObject();
            long[] d = day(LocalDate.now().minusDays(a.get("daysAgo").getAsInt()));
            String[] keys = {"LOGIN", "SEARCH", "SMS", "NOTIFICATION", "CRASH", "CALLS", "TOTAL_MS", "MIN_MS", "MAX_MS"};
            for (int i = 0; i < keys.length; i++) d[i] = a.get(keys[i]).getAsLong();
        }
        files.put("cgba_agm2017.pdf", () -> MitraServer.pdf("CGBA Annual General Meeting 2017",
                Arrays.asList("Minutes of the annual general meeting of the benevolent association.", "Accounts for 2016-17 approved.")));
        files.put(str(version, "file"), () -> MitraServer.apk(version.get("latest").getAsInt()));
    }

    // ---- small JSON helpers
    public static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static String strOr(JsonObject o, String k) {
        String s = str(o, k);
        return s == null ? "" : s;
    }

    public static int num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    public static boolean flag(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    public static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The objects of the array o.k (other elements are skipped). */
    public static List<JsonObject> objs(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(o, k)) if (e.isJsonObject()) l.add(e.getAsJsonObject());
        return l;
    }

    public static List<String> strings(JsonObject o, String k) {
        List<String> l = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) l.add(x.getAsString());
        return l;
    }

    public static JsonArray array(List<String> l) {
        JsonArray a = new JsonArray();
        for (String s : l) a.add(new JsonPrimitive(s));
        return a;
    }

    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    public static <T> List<T> page(List<T> l, int offset) {
        if (offset < 0) return l;
        return offset >= l.size() ? new ArrayList<T>() : new ArrayList<>(l.subList(offset, Math.min(l.size(), offset + PAGE)));
    }

    public synchronized String nextId() {
        return "" + (++seq);
    }

    // ---- sign-in
    public String newToken(String pid) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) sb.append(String.format("%02x", random.nextInt(256)));
        tokens.put(sb.toString(), pid);
        return sb.toString();
    }

    public void logoutAll(String pid) {
        tokens.values().removeIf(pid::equals);
    }

    public String newOtp(String mobile) {
        String otp = "" + (100000 + random.nextInt(900000));
        otps.put(mobile, new String[]{otp, "" + System.currentTimeMillis()});
        count(SMS, 1);
        return otp;
    }

    /** The password the app sends is "sha512hex,md5hex"; a person changed through changePassword has only the md5 until the next login. */
    public boolean checkPassword(JsonObject p, String sent) {
        String[] parts = sent == null ? new String[0] : sent.trim().toLowerCase().split(",");
        if (parts.length == 0 || parts.length > 2) return false;
        String md5 = parts[parts.length - 1], sha = parts.length == 2 ? parts[0] : null;
        String storedSha = str(p, "PWD_SHA512");
        if (!md5.equalsIgnoreCase(str(p, "PWD_MD5"))) return false;
        if (storedSha != null && (sha == null || !sha.equalsIgnoreCase(storedSha))) return false;
        if (storedSha == null && sha != null && sha.length() == 128) p.addProperty("PWD_SHA512", sha);
        return true;
    }

    public void setPassword(JsonObject p, String value) {
        String[] parts = value.trim().toLowerCase().split(",");
        if (parts.length == 2) p.addProperty("PWD_SHA512", parts[0]);
        else p.add("PWD_SHA512", null);
        p.addProperty("PWD_MD5", parts[parts.length - 1]);
    }

    // ---- personnel
    public JsonObject personBy(String login) {
        if (login == null || login.trim().isEmpty()) return null;
        for (JsonObject p : persons.values())
            for (String k : new String[]{"PNO", "PID", "MOBILE_NO", "OFF_EMAIL"})
                if (login.trim().equalsIgnoreCase(str(p, k))) return p;
        return null;
    }

    public String shortName(String pid) {
        JsonObject p = persons.get(pid);
        return p == null ? null : str(p, "NAME_SHORT");
    }

    public String picUrl(JsonObject p) {
        return base + "files/photo_" + str(p, "PID") + ".png";
    }

    public JsonObject searchModel(JsonObject p) {
        return obj("PNO", str(p, "PNO"), "PID", str(p, "PID"), "NAME", str(p, "NAME_DESCR"), "PIC_URL", picUrl(p),
                "EMAIL", str(p, "OFF_EMAIL"), "SHORT", str(p, "NAME_SHORT"), "RANK", str(p, "RANK"), "UNIT", str(p, "UNIT"),
                "STATION", str(p, "STATION"), "CADRE", str(p, "CADRE"), "isNodeAssigned", nodeOf(str(p, "PID"), null) != null);
    }

    public JsonObject profile(JsonObject p, boolean self) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"PID", "PNO", "SENIORITY", "SUF", "NAME_DESCR", "NAME_SHORT", "MOBILE_NO", "OFF_EMAIL", "RANK",
                "UNIT", "STATION", "L_UNIT", "N_UNIT", "CADRE", "N_UNIT_DT"}) o.addProperty(k, strOr(p, k));
        o.addProperty("PIC_URL", picUrl(p));
        String[][] rows = {{"PNO", "PNO"}, {"Rank", "RANK"}, {"Present Unit", "UNIT"}, {"Station", "STATION"}, {"Cadre", "CADRE"},
                {"Seniority", "SENIORITY"}, {"Last Unit", "L_UNIT"}, {"New Unit", "N_UNIT"}, {"New Unit Date", "N_UNIT_DT"},
                {"Date of Birth", "DOB"}, {"DOR", "DOR"}, {"Blood Group", "BLOOD_GROUP"}};
        JsonArray keys = new JsonArray(), values = new JsonArray();
        for (String[] r : rows) {
            keys.add(new JsonPrimitive(r[0]));
            values.add(new JsonPrimitive(strOr(p, r[1])));
        }
        o.add("ResponseKeysList", keys);
        o.add("ResponseValuesList", values);
        JsonArray mine = new JsonArray();
        boolean admin = false;
        for (JsonObject a : assignsOf(str(p, "PID"))) {
            if (self) mine.add(roleAssign(a));
            admin |= num(roles.get(str(a, "RID")), "ROLE") == 1;
        }
        o.add("MmRoleAssignModelList", mine);
        o.addProperty("IS_ADMIN", admin);
        return o;
    }

    // ---- roles
    public static String features(JsonObject role) {
        StringBuilder sb = new StringBuilder();
        for (String k : new String[]{"ANALYTICS", "NOTIFICATION", "SMS", "SEARCH", "ROLE"}) sb.append(num(role, k) == 1 ? '1' : '0');
        return sb.toString();
    }

    public List<JsonObject> assignsOf(String pid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : assigns) if (str(a, "PID").equals(pid) && roles.containsKey(str(a, "RID"))) l.add(a);
        return l;
    }

    /** The person's feature string: what they chose (USER_FEATURE) within what the role grants. */
    public JsonObject roleAssign(JsonObject a) {
        JsonObject role = roles.get(str(a, "RID"));
        String granted = features(role), chosen = str(a, "USER_FEATURE");
        StringBuilder user = new StringBuilder();
        for (int i = 0; i < 5; i++) user.append(granted.charAt(i) == '1' && (chosen == null || chosen.charAt(i) == '1') ? '1' : '0');
        return obj("PID", str(a, "PID"), "RID", str(a, "RID"), "DESCR", str(role, "DESCR"), "USER_FEATURE", user.toString(),
                "ASSIGNED_FEATURE", granted);
    }

    // ---- nodes
    public List<JsonObject> children(String nodeId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : nodes.values()) if (nodeId.equals(str(n, "PARENT_ID"))) l.add(n);
        return l;
    }

    /** The nodes under (and including) the given roots, in tree order. */
    public List<JsonObject> tree(List<JsonObject> roots) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : roots) {
            if (l.contains(r)) continue;
            l.add(r);
            for (JsonObject c : tree(children(str(r, "NODE_ID")))) if (!l.contains(c)) l.add(c);
        }
        return l;
    }

    public List<JsonObject> allNodes() {
        List<JsonObject> roots = new ArrayList<>();
        for (JsonObject n : nodes.values()) if (!nodes.containsKey(str(n, "PARENT_ID"))) roots.add(n);
        return tree(roots);
    }

    /** The first node (other than except) where the person holds an incharge slot. */
    public JsonObject nodeOf(String pid, JsonObject except) {
        for (JsonObject n : nodes.values())
            if (n != except) for (String s : SLOTS) if (pid != null && pid.equals(str(n, s))) return n;
        return null;
    }

    public List<JsonObject> nodesHeldBy(String pid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : nodes.values()) for (String s : SLOTS) if (pid.equals(str(n, s)) && !l.contains(n)) l.add(n);
        return l;
    }

    public JsonObject nodeModel(JsonObject n) {
        JsonObject o = obj("NODE_ID", str(n, "NODE_ID"), "NODE_NAME", str(n, "NODE_NAME"), "PARENT_ID", str(n, "PARENT_ID"),
                "LEVEL", str(n, "LEVEL"), "IS_LEAF", children(str(n, "NODE_ID")).isEmpty() ? "1" : "0", "IS_MULTIPLE", strOr(n, "IS_MULTIPLE"));
        for (String s : SLOTS) {
            String pid = str(n, s);
            if (pid == null) continue;
            o.addProperty(s, pid);
            o.addProperty(s.equals("PID") ? "PID_NAME" : s.equals("RECOVER_PID") ? "RECOVER_PID_NAME" : "PID_NAME" + s.substring(3), shortName(pid));
        }
        return o;
    }

    // ---- notifications
    public Map<String, Boolean> inboxOf(String pid) {
        return inbox.computeIfAbsent(pid, k -> new LinkedHashMap<>());
    }

    public List<String> recipients(JsonObject n) {
        List<String> l = new ArrayList<>();
        for (String g : strings(n, "GROUPS"))
            if (groups.containsKey(g)) for (String pid : strings(groups.get(g), "MEMBERS")) if (!l.contains(pid)) l.add(pid);
        return l;
    }

    /** Puts a sent notification into each recipient's inbox (unread) and, when counted, into the day's counts. */
    public void deliver(JsonObject n, boolean counted) {
        int sms = 0;
        for (String pid : recipients(n)) {
            inboxOf(pid).put(str(n, "NOTI_ID"), true);
            if (!strOr(persons.get(pid), "MOBILE_NO").isEmpty()) sms++;
        }
        if (counted) {
            count(NOTIFICATION, 1);
            if (flag(n, "SMS")) count(SMS, sms);
        }
    }

    /** Sends the scheduled notifications whose time has come. */
    public void sweep() {
        String now = LocalDateTime.now().format(ISO);
        for (JsonObject n : notis.values())
            if ("SCHEDULED".equals(str(n, "STS")) && str(n, "DT").compareTo(now) <= 0) {
                n.addProperty("STS", "SENT");
                deliver(n, true);
            }
    }

    public JsonObject groupModel(JsonObject g) {
        return obj("GROUP_ID", str(g, "GROUP_ID"), "SHORT", str(g, "SHORT"), "COUNT", "" + strings(g, "MEMBERS").size());
    }

    public JsonObject notiModel(JsonObject n, Boolean unread) {
        JsonArray gl = new JsonArray();
        for (String g : strings(n, "GROUPS")) if (groups.containsKey(g)) gl.add(groupModel(groups.get(g)));
        return obj("NOTI_ID", str(n, "NOTI_ID"), "MSG", str(n, "MSG"), "DT", str(n, "DT"), "GROUP_LIST", gl, "NOTI_STS", str(n, "STS"),
                "SMSINDICATOR", flag(n, "SMS"), "DEBUGINDICATOR", flag(n, "DEBUG"), "NEWINDICATOR", unread != null && unread);
    }

    // ---- usage counts
    public long[] day(LocalDate d) {
        return stats.computeIfAbsent(d, k -> new long[9]);
    }

    public void count(int what, long n) {
        day(LocalDate.now())[what] += n;
    }

    public void timed(long ms) {
        long[] d = day(LocalDate.now());
        d[MIN_MS] = d[CALLS] == 0 ? ms : Math.min(d[MIN_MS], ms);
        d[MAX_MS] = Math.max(d[MAX_MS], ms);
        d[CALLS]++;
        d[TOTAL_MS] += ms;
    }

    /** Registers a file under /files/ and answers its absolute URL. */
    public String file(String name, Supplier<byte[]> content) {
        files.put(name, content);
        return base + "files/" + name;
    }
}
