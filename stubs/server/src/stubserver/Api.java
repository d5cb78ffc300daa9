// The replacement for the Mitra app's backend (stubserver): what /token and each api/<method> of Mitra_API_Endpoints do.
// Replies are ApiResponse JSON {Message, Data}; "Success" when done, otherwise a message the app shows.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Store.*;

/**
 * Answers the app's sign-in and api/<method> calls against the in-memory data of one Store, and
 * builds each reply as a Message/Data object through ok() or msg(). login() handles /token, while
 * call() maps each method name to a private handler; me is the PID behind the caller's token and
 * every handler reads or changes the Store's persons, nodes, groups, notifications, roles,
 * assignments, feedback and counters directly. Seed sections of the Store (records, nominations,
 * laptops, soe, form16) are only read, with a "*" entry as the default for soe and form16. Lists
 * that the app pages through pass through page() with the request's OFFSET or OffSet, and the
 * counters that analytics later sums are bumped here for logins and first-page searches.
 */
class Api {
    /**
     * Method names that call() serves without a signed-in person; both are steps of the
     * forgotten-password flow, so me is null for them.
     */
    static final List<String> OPEN = Arrays.asList("getOTP", "createNewPassword");
    /**
     * Canonical spellings of HitFrom for homeDetails; kind() matches a request case-insensitively
     * and returns the entry from this list, which is also the key into the seed records.
     */
    static final List<String> RECORD_KINDS = Arrays.asList("Transfer", "Training", "Leaves", "Promotion", "Medical", "Awards", "ACR",
            "Impress", "Stores", "NGIS Progress", "Loan Grant", "TADA", "CGBA");
    static final List<String> NOMINATION_KINDS = Arrays.asList("GPF", "DCRG", "Family", "Kindered Roll", "NGIS", "Will", "Marriage");
    /**
     * Calendar order used to sort an SOE year's month names; a name missing from the list has
     * index -1 and so sorts before January.
     */
    static final List<String> MONTHS = Arrays.asList("January", "February", "March", "April", "May", "June", "July", "August",
            "September", "October", "November", "December");
    /**
     * DAY reads dates such as 5-3-yyyy with one or two digits per field; DAY_OUT writes the day
     * with two digits, so that date comes back as 05-3-yyyy.
     */
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d-M-yyyy"), DAY_OUT = DateTimeFormatter.ofPattern("dd-M-yyyy");
    /**
     * Scheduled send times: seconds are optional, so both y-M-dTH:m and y-M-dTH:m:s parse.
     */
    static final DateTimeFormatter SCHEDULE = DateTimeFormatter.ofPattern("y-M-d'T'H:m[:s]");

    private final Store s;

    Api(Store s) {
        this.s = s;
    }

    /**
     * Every successful reply: Message "Success" and Data as an array, even for one object or none.
     */
    static JsonObject ok(List<JsonObject> data) {
        JsonArray a = new JsonArray();
        for (JsonObject o : data) a.add(o);
        return obj("Message", "Success", "Data", a);
    }

    /**
     * With no arguments this gives Success with an empty Data array, which the write operations
     * use as a plain acknowledgement.
     */
    static JsonObject ok(JsonObject... data) {
        return ok(Arrays.asList(data));
    }

    /**
     * A failure reply keeps Data as an empty array, so the app can read Data the same way as on
     * success.
     */
    static JsonObject msg(String m) {
        return obj("Message", m, "Data", new JsonArray());
    }

    /** POST /token (grant_type=password): a bearer token, or error fields with HTTP 400 (status[0]). */
    JsonObject login(Map<String, String> form, int[] status) {
        // Set to 400 before any check so that both error returns carry it; only a full sign-in
        // reaches the line that sets 200.
        status[0] = 400;
        if (!"password".equals(form.get("grant_type")))
            return obj("error", "unsupported_grant_type", "error_description", "The grant type is not supported.");
        JsonObject p = s.personBy(form.get("username"));
        if (p == null || !s.checkPassword(p, form.get("password")))
            return obj("error", "invalid_grant", "error_description", "The user name or password is incorrect.");
        status[0] = 200;
        // Adds one to today's LOGIN counter in the Store, which the analytics report later sums as
        // LOGIN_COUNT.
        s.count(LOGIN, 1);
        // Stamps the first sign-in date once; the analytics report counts registrations by this
        // value, so a person who never signed in is never counted.
        if (str(p, "REGISTERED") == null) p.addProperty("REGISTERED", LocalDate.now().toString());
        return obj("access_token", s.newToken(str(p, "PID")), "token_type", "bearer", "userName", str(p, "PNO"));
    }

    /** One api/ method; me is the signed-in PID (null for the open ones); null when there is no such method. */
    JsonObject call(String m, String me, JsonObject b, String value) {
        // A null return tells the caller that the name matches no method, as distinct from an
        // error message inside a reply.
        switch (m) {
            case "getOTP": return getOTP(b);
            case "createNewPassword": return createNewPassword(b);
            case "checkForUpdate": return checkForUpdate(me, b);
            case "fetchProfile": return fetchProfile(me, value);
            // logoutAll is given the caller's own PID, so every token of this person ends, not
            // only the one used for this call.
            case "logout": s.logoutAll(me); return ok();
            case "getAnalyticsReport": return analytics(b);
            case "getMiscellaneous": return nominations(me, b, "laptops", Collections.singletonList("Laptop"));
            case "getNomination": return nominations(me, b, "nominations", NOMINATION_KINDS);
            case "getYearsMonths": return yearsMonths(me, value);
            case "getSOEDownloadUrl": return soeUrl(me, b);
            case "getYearsForm16": return ok(obj("YEARS", array(form16Years(me))));
            case "getform16URL": return form16Url(me, b);
            case "getMyGroupsList": return groupsList(me, b);
            case "getMyRoles": return myRoles(me);
            case "getPIDsByGroupId": return groupMembers(b);
            case "getMyNodes": return myNodes(me);
            case "getPersonnelByNodesSelected": return personnelOfNodes(b);
            case "searchByName": return searchByName(b);
            case "getSelectedPID": return roleHolders(b);
            case "assignRole": return assignRole(b);
            case "getAllRoles": return allRoles(b);
            case "getAllNodes": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject n : s.allNodes()) l.add(s.nodeModel(n));
                return ok(l);
            }
            case "sendFeedback": return sendFeedback(me, b);
            case "getFeedbacks": return feedbacks(me, b);
            case "getContactSupportDetails": return ok(s.support.deepCopy());
            case "changePassword": return changePassword(me, b);
            case "getMyNodesByToken": return myNodesByToken(me, b);
            case "assignNode": return assignNode(me, b);
            case "searchByRank": return distinct("RANK", b);
            case "searchByUnit": return distinct("UNIT", b);
            case "searchByStation": return distinct("STATION", b);
            case "searchPersonnel": return searchPersonnel(b);
            case "getHomeDetails": return homeDetails(me, b);
            default: return null;
        }
    }

    // ---- sign-in, profile, version
    private JsonObject getOTP(JsonObject b) {
        // strOr stands in for a missing ID, so trim() and the ten-digit test run on any request.
        String mobile = strOr(b, "ID").trim();
        if (!mobile.matches("\\d{10}")) return msg("Invalid Mobile Number");
        JsonObject p = s.personBy(mobile);
        // login also passes a user name to personBy, so this extra comparison refuses a person who
        // was found by something other than MOBILE_NO.
        if (p == null || !mobile.equals(str(p, "MOBILE_NO"))) return msg("Mobile Number Not Registered");
        return ok(obj("ID", mobile, "OTP", s.newOtp(mobile), "USER_NAME", str(p, "PNO")));
    }

    /** Forgot password: allowed within 30 minutes of an OTP sent to PhoneNumber; NewPassword is "sha512hex,md5hex". */
    private JsonObject createNewPassword(JsonObject b) {
        String mobile = strOr(b, "PhoneNumber").trim();
        JsonObject p = mobile.isEmpty() ? null : s.personBy(mobile);
        if (p == null || !mobile.equals(str(p, "MOBILE_NO"))) return msg("Mobile Number Not Registered");
        String[] otp = s.otps.get(mobile);
        // Element 1 of the stored OTP entry is read as the epoch millisecond it was made; 30 * 60
        // * 1000 = 1,800,000 ms, so a request 31 minutes after the OTP is refused.
        if (otp == null || System.currentTimeMillis() - Long.parseLong(otp[1]) > 30 * 60 * 1000L) return msg("OTP expired or not requested, request a new OTP");
        if (strOr(b, "NewPassword").trim().isEmpty()) return msg("Enter All Fields");
        s.setPassword(p, str(b, "NewPassword"));
        // Removing the entry after the change means a second reset needs a fresh getOTP.
        s.otps.remove(mobile);
        // All existing sessions of the person end once the password is reset.
        s.logoutAll(str(p, "PID"));
        return ok();
    }

    private JsonObject changePassword(String me, JsonObject b) {
        JsonObject p = s.persons.get(me);
        // OldPassword1 and OldPassword2 are joined as "sha,md5" to match the stored form; when
        // OldPassword1 is empty only the md5 value is checked, e.g. "ab" and "cd" give "ab,cd",
        // while "" and "cd" give "cd".
        String md5 = strOr(b, "OldPassword2"), sha = strOr(b, "OldPassword1");
        if (!s.checkPassword(p, sha.isEmpty() ? md5 : sha + "," + md5)) return msg("Old Password is incorrect");
        if (strOr(b, "NewPassword").trim().isEmpty()) return msg("Enter All Fields");
        s.setPassword(p, str(b, "NewPassword"));
        return ok();
    }

    private JsonObject checkForUpdate(String me, JsonObject b) {
        // num() supplies the app's own Version; with sent 3, latest 5 and minSupported 4 both
        // UpdatableIndicator and CompulsaryIndicator come out true, and with sent 4 only
        // UpdatableIndicator does.
        int sent = num(b, "Version"), latest = s.version.get("latest").getAsInt();
        int unread = 0;
        // Only inbox entries still marked true are counted, and the inbox listing (op 11) sets
        // them to false when it returns them.
        for (boolean u : s.inboxOf(me).values()) if (u) unread++;
        return ok(obj("Version", latest, "NOTI_COUNT", unread, "UpdatableIndicator", latest > sent,
                "CompulsaryIndicator", sent < s.version.get("minSupported").getAsInt(),
                "ApplicationLink", s.file(str(s.version, "file"), () -> MitraServer.apk(latest))));
    }

    private JsonObject fetchProfile(String me, String pid) {
        // A missing pid, the value "1" or the caller's own PID all give the caller's own profile
        // with self true; any other PID is looked up and shown with self false.
        boolean self = pid == null || pid.equals("1") || pid.equals(me);
        JsonObject p = s.persons.get(self ? me : pid);
        return p == null ? msg("No Data") : ok(s.profile(p, self));
    }

    // ---- analytics
    private JsonObject analytics(JsonObject b) {
        LocalDate from, to;
        try {
            // Slashes become dashes before parsing, so d/M/yyyy is read like d-M-yyyy; a missing
            // or malformed date ends in the catch.
            from = LocalDate.parse(strOr(b, "FM_DT").trim().replace('/', '-'), DAY);
            to = LocalDate.parse(strOr(b, "TO_DT").trim().replace('/', '-'), DAY);
        } catch (RuntimeException e) {
            return msg("Select Dates First");
        }
        // A range is refused when it is reversed or when to lies more than 3660 days after from.
        if (from.isAfter(to) || from.plusDays(3660).isBefore(to)) return msg("Invalid Date Range");
        if (!flag(b, "isDetailed")) return ok(report(from, to, false));
        List<JsonObject> days = new ArrayList<>();
        // The detailed form makes one report per day, from and to inclusive, each with its own
        // registration counts.
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) days.add(report(d, d, true));
        return ok(days);
    }

    /**
     * Adds up the Store's per-day counter arrays for the inclusive range and counts registrations
     * from the REGISTERED dates of all persons.
     */
    private JsonObject report(LocalDate from, LocalDate to, boolean detailed) {
        long[] sum = new long[9];
        // -1 means no day with calls has been seen yet; it is reported as 0 ms when no day in the
        // range had calls.
        long min = -1;
        for (Map.Entry<LocalDate, long[]> e : s.stats.subMap(from, true, to, true).entrySet()) {
            long[] d = e.getValue();
            // The first seven counters are plain sums; the minimum and maximum need their own
            // handling below, since adding them would be meaningless.
            for (int i = 0; i < 7; i++) sum[i] += d[i];
            // A day with no calls is skipped here so that its stored minimum cannot pull the
            // result down.
            if (d[CALLS] > 0) min = min < 0 ? d[MIN_MS] : Math.min(min, d[MIN_MS]);
            sum[MAX_MS] = Math.max(sum[MAX_MS], d[MAX_MS]);
        }
        int registered = 0, total = 0;
        for (JsonObject p : s.persons.values()) {
            String r = str(p, "REGISTERED");
            // Persons registered after the range end are left out of both counts; for a range from
            // the 1st to the 5th, a person registered on the 2nd counts in both, one registered
            // the month before only in the total.
            if (r == null || LocalDate.parse(r).isAfter(to)) continue;
            total++;
            if (!LocalDate.parse(r).isBefore(from)) registered++;
        }
        return obj("FM_DT", from.format(DAY_OUT), "TO_DT", to.format(DAY_OUT), "isDetailed", detailed,
                "DATEWISE_USER_REGISTER", "" + registered, "TOTAL_USER_REGISTER", "" + total, "LOGIN_COUNT", "" + sum[LOGIN],
                "SEARCH_COUNT", "" + sum[SEARCH], "SMS_COUNT", "" + sum[SMS], "NOTIFICATION_COUNT", "" + sum[NOTIFICATION],
                "CRASH_COUNT", "" + sum[CRASH], "MIN_RESPONSE_TIME", Math.max(min, 0) + " ms", "MAX_RESPONSE_TIME", sum[MAX_MS] + " ms",
                "AVG_RESPONSE_TIME", (sum[CALLS] == 0 ? 0 : sum[TOTAL_MS] / sum[CALLS]) + " ms");
    }

    // ---- the person's records
    private static String kind(String hitFrom, List<String> kinds) {
        // A null HitFrom is compared as an empty string; " leaves " matches and returns "Leaves",
        // the spelling used as the seed key.
        for (String k : kinds) if (k.equalsIgnoreCase(hitFrom == null ? "" : hitFrom.trim())) return k;
        return null;
    }

    /**
     * A seed section keyed by PID; null when the section or the person's entry is absent, which
     * callers turn into an empty list.
     */
    private JsonObject personal(String section, String me) {
        JsonObject all = s.seed.getAsJsonObject(section);
        return all == null ? null : all.getAsJsonObject(me);
    }

    private JsonObject homeDetails(String me, JsonObject b) {
        String kind = kind(str(b, "HitFrom"), RECORD_KINDS);
        if (kind == null) return msg("Invalid Request");
        // Each kind stores one keys array shared by all its rows, and every row becomes an item
        // that repeats those keys.
        JsonObject mine = personal("records", me), recs = mine == null ? null : mine.getAsJsonObject(kind);
        List<JsonObject> l = new ArrayList<>();
        if (recs != null) for (JsonElement row : recs.getAsJsonArray("rows"))
            l.add(obj("HitFrom", kind, "ResponseKeysList", recs.get("keys").deepCopy(), "ResponseValuesList", row.deepCopy()));
        // Paging here reads OffSet, spelled differently from the OFFSET used by the inbox, search
        // and feedback lists.
        return ok(page(l, num(b, "OffSet")));
    }

    /** Nomination_Model records: each section gives a title, a row count and its key/value rows; a file when the record has one. */
    private JsonObject nominations(String me, JsonObject b, String section, List<String> kinds) {
        String kind = kind(str(b, "HitFrom"), kinds);
        if (kind == null) return msg("Invalid Request");
        JsonObject mine = personal(section, me);
        JsonElement recs = mine == null ? null : mine.get(kind);
        List<JsonObject> l = new ArrayList<>();
        if (recs != null) for (JsonElement e : recs.getAsJsonArray()) {
            JsonObject rec = e.getAsJsonObject();
            List<String> titles = new ArrayList<>(), counts = new ArrayList<>(), keys = new ArrayList<>(), values = new ArrayList<>();
            // Keys and values of all sections go into one flat pair of lists, and CountList gives
            // how many pairs belong to each title so the app can split them; a section {TITLE: A,
            // x, y} adds title A, count "2" and keys x, y.
            for (JsonElement se : rec.getAsJsonArray("sections")) {
                titles.add(strOr(se.getAsJsonObject(), "TITLE"));
                int n = 0;
                for (Map.Entry<String, JsonElement> kv : se.getAsJsonObject().entrySet()) {
                    if (kv.getKey().equals("TITLE")) continue;
                    keys.add(kv.getKey());
                    // getAsString turns number or boolean values into text as well.
                    values.add(kv.getValue().getAsString());
                    n++;
                }
                counts.add("" + n);
            }
            JsonObject o = obj("HitFrom", kind, "TitleList", array(titles), "CountList", array(counts), "ResponseKeysList", array(keys),
                    "ResponseValuesList", array(values), "FileTitle", str(rec, "FileTitle"));
            // Only records that name a File get a FileUrl; its PDF lists every key and value of
            // the record as "key: value" lines.
            if (rec.has("File")) {
                final List<String> lines = new ArrayList<>();
                for (int i = 0; i < keys.size(); i++) lines.add(keys.get(i) + ": " + values.get(i));
                o.addProperty("FileUrl", s.file(str(rec, "File"), () -> MitraServer.pdf(str(rec, "FileTitle"), lines)));
            }
            l.add(o);
        }
        return ok(page(l, num(b, "OffSet")));
    }

    private JsonObject soe(String me) {
        JsonObject all = s.seed.getAsJsonObject("soe");
        // A person without an own entry gets the shared "*" entry; the same fallback is used for
        // Form 16 years.
        return all.has(me) ? all.getAsJsonObject(me) : all.getAsJsonObject("*");
    }

    private List<String> form16Years(String me) {
        JsonObject all = s.seed.getAsJsonObject("form16");
        return strings(all, all.has(me) ? me : "*");
    }

    private JsonObject yearsMonths(String me, String value) {
        JsonObject soe = soe(me);
        // A four-digit value asks for the months of that year; anything else, including a missing
        // value, lists the years.
        if (value != null && value.trim().matches("\\d{4}")) {
            List<String> months = strings(soe, value.trim());
            if (months.isEmpty()) return msg("No Details");
            // Sorting by index in MONTHS gives calendar order, e.g. March, January becomes
            // January, March.
            months.sort(Comparator.comparingInt(MONTHS::indexOf));
            return ok(obj("YEAR", value.trim(), "MONTHS", array(months)));
        }
        List<String> years = new ArrayList<>(soe.keySet());
        // Years are keys compared as text, which for four-digit years equals descending numeric
        // order.
        years.sort(Comparator.reverseOrder());
        return ok(obj("YEARS", array(years)));
    }

    private JsonObject soeUrl(String me, JsonObject b) {
        String year = strOr(b, "YEAR").trim(), month = strOr(b, "MONTH").trim();
        // The month must be listed for that year in the person's SOE entry, so a request for an
        // unlisted month or year is refused before any file is made.
        if (!strings(soe(me), year).contains(month)) return msg("No Details");
        JsonObject p = s.persons.get(me);
        // The file name holds PID, year and month, so each person and month has its own PDF.
        String url = s.file("soe_" + me + "_" + year + "_" + month + ".pdf", () -> MitraServer.pdf("Statement of Expenses - " + month + " " + year,
                Arrays.asList("Name: " + str(p, "NAME_DESCR"), "PNO: " + str(p, "PNO"), "Rank: " + str(p, "RANK"), "Unit: " + str(p, "UNIT"))));
        return ok(obj("YEAR", year, "MONTH", month, "PNO", str(p, "PNO"), "SOE_DT", month + " " + year, "FILE_URL", url));
    }

    private JsonObject form16Url(String me, JsonObject b) {
        String year = strOr(b, "YEAR").trim();
        // Only years offered by form16Years are served, by the same own-or-"*" lookup.
        if (!form16Years(me).contains(year)) return msg("No Details");
        JsonObject p = s.persons.get(me);
        String url = s.file("form16_" + me + "_" + year + ".pdf", () -> MitraServer.pdf("Form 16 - Financial Year " + year,
                Arrays.asList("Name: " + str(p, "NAME_DESCR"), "PNO: " + str(p, "PNO"), "Certificate of tax deducted at source")));
        return ok(obj("YEAR", year, "PNO", str(p, "PNO"), "FILE_URL", url));
    }

    // ---- notifications and groups
    private JsonObject groupsList(String me, JsonObject b) {
        // TypeofOperation chooses the action: 1 create a group, 2 list own groups, 4 to 6 compose,
        // 7 to 9 list own sent, scheduled or draft notifications, 10 delete one of those, 11 the
        // inbox page, 14 remove from own inbox.
        int op = num(b, "TypeofOperation");
        switch (op) {
            case 1: return createGroup(me, b);
            case 2: {
                JsonArray gl = new JsonArray();
                for (JsonObject g : s.groups.values()) if (me.equals(str(g, "OWNER"))) gl.add(s.groupModel(g));
                return ok(obj("GROUP_LIST", gl));
            }
            case 4: case 5: case 6: return compose(me, b, op);
            case 7: case 8: case 9: {
                String sts = op == 7 ? "SENT" : op == 8 ? "SCHEDULED" : "DRAFT";
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject n : newestFirst(new ArrayList<>(s.notis.values())))
                    if (me.equals(str(n, "FROM")) && sts.equals(str(n, "STS")) && !flag(n, "HIDDEN")) l.add(s.notiModel(n, null));
                return ok(l);
            }
            case 10: {
                JsonObject n = s.notis.get(strOr(b, "NOTI_ID"));
                if (n == null || !me.equals(str(n, "FROM")) || flag(n, "HIDDEN")) return msg("Notification not found");
                // A sent notification is only hidden because recipients' inboxes still hold its
                // id; drafts and scheduled ones are deleted outright.
                if ("SENT".equals(str(n, "STS"))) n.addProperty("HIDDEN", true);
                else s.notis.remove(str(n, "NOTI_ID"));
                return ok();
            }
            case 11: {
                Map<String, Boolean> box = s.inboxOf(me);
                List<JsonObject> all = new ArrayList<>();
                for (String id : box.keySet()) all.add(s.notis.get(id));
                List<JsonObject> l = new ArrayList<>();
                // Only the returned page is marked read: each item reports its unread flag as it
                // was, and the flag is then set to false.
                for (JsonObject n : page(newestFirst(all), num(b, "OFFSET"))) {
                    l.add(s.notiModel(n, box.get(str(n, "NOTI_ID"))));
                    box.put(str(n, "NOTI_ID"), false);
                }
                return ok(l);
            }
            case 14:
                // Removes the id only from the caller's inbox; the notification itself stays in
                // the Store.
                return s.inboxOf(me).remove(strOr(b, "NOTI_ID")) == null ? msg("Notification not found") : ok();
            default:
                return msg("Invalid Operation");
        }
    }

    private static List<JsonObject> newestFirst(List<JsonObject> l) {
        l.sort((x, y) -> {
            // Newest DT first; on equal DT the ids compare as numbers, so "10" comes before "9",
            // which a text comparison would reverse.
            int c = str(y, "DT").compareTo(str(x, "DT"));
            return c != 0 ? c : Integer.compare(Integer.parseInt(str(y, "NOTI_ID")), Integer.parseInt(str(x, "NOTI_ID")));
        });
        return l;
    }

    /** Members are PID_LIST, or when it is empty everyone in the NOTIFICATION_NODE_LIST units. */
    private JsonObject createGroup(String me, JsonObject b) {
        List<JsonObject> gl = objs(b, "GROUP_LIST");
        // The group name comes from the first GROUP_LIST entry only; an empty list gives an empty
        // name and the error below.
        String name = gl.isEmpty() ? "" : strOr(gl.get(0), "SHORT").trim();
        if (name.isEmpty()) return msg("Enter Group Name");
        for (JsonObject g : s.groups.values())
            if (me.equals(str(g, "OWNER")) && name.equalsIgnoreCase(str(g, "SHORT"))) return msg("Group name already exists");
        List<String> nodeIds = selectedNodes(b), members = new ArrayList<>();
        // Only known PIDs are kept and duplicates are dropped; nodes are used only when none of
        // the given PIDs is valid.
        for (String pid : strings(b, "PID_LIST")) if (s.persons.containsKey(pid) && !members.contains(pid)) members.add(pid);
        if (members.isEmpty()) for (JsonObject p : s.persons.values()) if (nodeIds.contains(str(p, "NODE_ID"))) members.add(str(p, "PID"));
        if (members.isEmpty()) return msg("Select units or personnel");
        String id = "G" + s.nextId();
        JsonObject g = obj("GROUP_ID", id, "SHORT", name, "OWNER", me, "MEMBERS", array(members), "NODES", array(nodeIds));
        s.groups.put(id, g);
        JsonArray out = new JsonArray();
        out.add(s.groupModel(g));
        return ok(obj("GROUP_LIST", out));
    }

    /** The ticked nodes of NOTIFICATION_NODE_LIST (all of them if none is marked isSelected). */
    private List<String> selectedNodes(JsonObject b) {
        // Entries without NODE_ID are skipped; with three nodes and none ticked all three are
        // returned, with one ticked only that one.
        List<String> all = new ArrayList<>(), ticked = new ArrayList<>();
        for (JsonObject n : objs(b, "NOTIFICATION_NODE_LIST")) {
            String id = str(n, "NODE_ID");
            if (id == null) continue;
            all.add(id);
            if (flag(n, "isSelected")) ticked.add(id);
        }
        return ticked.isEmpty() ? all : ticked;
    }

    /** op 4 send now, 5 schedule at DT, 6 save draft; NOTI_ID continues one of the sender's drafts or scheduled ones. */
    private JsonObject compose(String me, JsonObject b, int op) {
        String text = strOr(b, "MSG");
        if (text.trim().isEmpty()) return msg("Notification message cannot be empty");
        // Only existing groups are kept, once each; unknown ids are dropped without an error.
        List<String> gids = new ArrayList<>();
        for (JsonObject g : objs(b, "GROUP_LIST")) {
            String id = str(g, "GROUP_ID");
            if (id != null && s.groups.containsKey(id) && !gids.contains(id)) gids.add(id);
        }
        // A draft may be saved with no group, but sending or scheduling needs at least one.
        if (op != 6 && gids.isEmpty()) return msg("Select group to send notification");
        // Sends and drafts are stamped with the current second; only op 5 replaces this with the
        // requested time.
        LocalDateTime at = LocalDateTime.now().withNano(0);
        if (op == 5) {
            try {
                at = LocalDateTime.parse(strOr(b, "DT").trim(), SCHEDULE);
            } catch (RuntimeException e) {
                return msg("Invalid Time");
            }
            // A scheduled time must lie after the moment of the request.
            if (!at.isAfter(LocalDateTime.now())) return msg("Invalid Time");
        }
        JsonObject n = s.notis.get(strOr(b, "NOTI_ID"));
        // An existing notification is continued only when it belongs to the caller and is not yet
        // sent; otherwise a new id is created, so a sent notification is never rewritten.
        if (n == null || !me.equals(str(n, "FROM")) || "SENT".equals(str(n, "STS"))) {
            n = obj("NOTI_ID", s.nextId(), "FROM", me);
            s.notis.put(str(n, "NOTI_ID"), n);
        }
        n.addProperty("MSG", text);
        n.add("GROUPS", array(gids));
        n.addProperty("SMS", flag(b, "SMSINDICATOR"));
        n.addProperty("DEBUG", flag(b, "DEBUGINDICATOR"));
        n.addProperty("DT", at.format(ISO));
        n.addProperty("STS", op == 4 ? "SENT" : op == 5 ? "SCHEDULED" : "DRAFT");
        // Only op 4 delivers now; op 5 stores the SCHEDULED status and DT and delivers nothing
        // here.
        if (op == 4) s.deliver(n, true);
        return ok(s.notiModel(n, null));
    }

    private JsonObject groupMembers(JsonObject b) {
        List<JsonObject> gl = objs(b, "GROUP_LIST");
        // As with group creation, only the first GROUP_LIST entry is read.
        JsonObject g = gl.isEmpty() ? null : s.groups.get(strOr(gl.get(0), "GROUP_ID"));
        if (g == null) return msg("Group not found");
        List<JsonObject> l = new ArrayList<>();
        // Member PIDs that no longer match a person are skipped.
        for (String pid : strings(g, "MEMBERS")) if (s.persons.containsKey(pid)) l.add(s.searchModel(s.persons.get(pid)));
        return ok(page(l, num(b, "OFFSET")));
    }

    /** The units the person may notify: the nodes they hold an incharge slot of, with everything under them. */
    private JsonObject myNodes(String me) {
        List<JsonObject> l = new ArrayList<>();
        // tree() widens the held nodes to their subtrees as given by the method's comment.
        for (JsonObject n : s.tree(s.nodesHeldBy(me))) {
            JsonObject parent = s.nodes.get(str(n, "PARENT_ID"));
            // IS_LEAF is "1" when the node has no children, and PARENT_NAME is empty when the
            // parent id matches no node.
            l.add(obj("NODE_ID", str(n, "NODE_ID"), "NODE_NAME", str(n, "NODE_NAME"), "PARENT_ID", str(n, "PARENT_ID"),
                    "PARENT_NAME", parent == null ? "" : str(parent, "NODE_NAME"), "NODE_TYPE", str(n, "NODE_TYPE"),
                    "IS_LEAF", s.children(str(n, "NODE_ID")).isEmpty() ? "1" : "0", "LEVEL", str(n, "LEVEL"), "isSelected", false, "isSelectChild", false));
        }
        return ok(l);
    }

    private JsonObject personnelOfNodes(JsonObject b) {
        // The same rule as group creation: ticked nodes, or every listed node when none is ticked.
        List<String> ids = selectedNodes(b);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : s.persons.values()) if (ids.contains(str(p, "NODE_ID"))) l.add(s.searchModel(p));
        return ok(l);
    }

    // ---- search
    private static boolean nameMatches(JsonObject p, String q) {
        // An empty query is contained in every string, so it matches everyone.
        q = q.toLowerCase();
        for (String k : new String[]{"NAME_DESCR", "NAME_SHORT", "PNO"}) if (strOr(p, k).toLowerCase().contains(q)) return true;
        return false;
    }

    private JsonObject searchByName(JsonObject b) {
        String q = strOr(b, "SHORT").trim();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : s.persons.values()) if (nameMatches(p, q)) l.add(s.searchModel(p));
        // Only a first-page request (OFFSET 0 or less) counts as a search, so paging through
        // results does not raise SEARCH_COUNT.
        if (num(b, "OFFSET") <= 0) s.count(SEARCH, 1);
        return ok(page(l, num(b, "OFFSET")));
    }

    /**
     * An empty filter list lets every value through; otherwise matching ignores case, and a null
     * value never matches a non-empty list.
     */
    private static boolean in(List<String> allowed, String v) {
        if (allowed.isEmpty()) return true;
        for (String a : allowed) if (a.equalsIgnoreCase(v)) return true;
        return false;
    }

    private JsonObject searchPersonnel(JsonObject b) {
        String q = strOr(b, "SHORT").trim();
        List<String> ranks = strings(b, "RANK_LIST"), units = strings(b, "UNIT_LIST"), stations = strings(b, "STATION_LIST");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : s.persons.values())
            if (nameMatches(p, q) && in(ranks, str(p, "RANK")) && in(units, str(p, "UNIT")) && in(stations, str(p, "STATION")))
                l.add(s.profile(p, false));
        if (num(b, "OFFSET") <= 0) s.count(SEARCH, 1);
        return ok(page(l, num(b, "OFFSET")));
    }

    /** The distinct ranks, units or stations of the personnel (SHORT, when given, filters them). */
    private JsonObject distinct(String field, JsonObject b) {
        String q = strOr(b, "SHORT").trim().toLowerCase();
        List<String> seen = new ArrayList<>();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : s.persons.values()) {
            String v = str(p, field);
            // Values keep the order in which they are first met among the persons; the duplicate
            // check is case-sensitive while the SHORT filter ignores case.
            if (v == null || v.isEmpty() || seen.contains(v) || !v.toLowerCase().contains(q)) continue;
            seen.add(v);
            l.add(obj(field, v, "selected", false));
        }
        return ok(l);
    }

    // ---- roles
    private JsonObject myRoles(String me) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : s.assignsOf(me)) l.add(s.roleAssign(a));
        return ok(l);
    }

    private JsonObject roleHolders(JsonObject b) {
        String rid = strOr(b, "RID");
        if (!s.roles.containsKey(rid)) return msg("Role not found");
        List<JsonObject> l = new ArrayList<>();
        // Assignments whose PID no longer matches a person are skipped.
        for (JsonObject a : s.assigns) if (rid.equals(str(a, "RID")) && s.persons.containsKey(str(a, "PID"))) l.add(s.searchModel(s.persons.get(str(a, "PID"))));
        return ok(l);
    }

    /** op 1: the role RID is held by exactly List_PID; op 3: the person PID uses USER_FEATURE (within the role's features). */
    private JsonObject assignRole(JsonObject b) {
        String rid = strOr(b, "RID");
        JsonObject role = s.roles.get(rid);
        if (role == null) return msg("Role not found");
        switch (num(b, "TypeofOperation")) {
            case 1: {
                List<String> pids = new ArrayList<>();
                for (String pid : strings(b, "List_PID")) if (s.persons.containsKey(pid)) pids.add(pid);
                if (pids.isEmpty()) return msg("Select personnel first");
                // Holders not in the list lose the role, while those already holding it keep their
                // assignment, and with it any USER_FEATURE set earlier.
                s.assigns.removeIf(a -> rid.equals(str(a, "RID")) && !pids.contains(str(a, "PID")));
                for (String pid : pids) {
                    boolean has = false;
                    for (JsonObject a : s.assigns) has |= rid.equals(str(a, "RID")) && pid.equals(str(a, "PID"));
                    if (!has) s.assigns.add(obj("PID", pid, "RID", rid));
                }
                return ok();
            }
            case 3: {
                String f = strOr(b, "USER_FEATURE"), granted = features(role);
                // USER_FEATURE must be five characters of 0 or 1, and every 1 must also be 1 at
                // the same position of the role's features: with the role at 10100, 10000 is
                // accepted and 01000 refused.
                if (!f.matches("[01]{5}")) return msg("Invalid Features");
                for (int i = 0; i < 5; i++) if (f.charAt(i) == '1' && granted.charAt(i) == '0') return msg("Feature not assigned to this role");
                // Only the first assignment of that role to that PID is changed.
                for (JsonObject a : s.assigns)
                    if (rid.equals(str(a, "RID")) && strOr(b, "PID").equals(str(a, "PID"))) {
                        a.addProperty("USER_FEATURE", f);
                        return ok();
                    }
                return msg("Role not assigned to this personnel");
            }
            default:
                return msg("Invalid Operation");
        }
    }

    /** op 1 add, 2 edit (RID), 3 delete (RID, with its assignments), 4 list. */
    private JsonObject allRoles(JsonObject b) {
        int op = num(b, "TypeofOperation");
        if (op == 4) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject r : s.roles.values()) l.add(r.deepCopy());
            return ok(l);
        }
        String rid = strOr(b, "RID");
        if (op == 3) {
            if (s.roles.remove(rid) == null) return msg("Role not found");
            // Deleting a role also removes every assignment of it, so no assignment points to a
            // missing role.
            s.assigns.removeIf(a -> rid.equals(str(a, "RID")));
            return ok();
        }
        if (op != 1 && op != 2) return msg("Invalid Operation");
        if (op == 2 && !s.roles.containsKey(rid)) return msg("Role not found");
        String name = strOr(b, "DESCR").trim();
        if (name.isEmpty()) return msg("Please Fill Missing Fields");
        for (JsonObject r : s.roles.values())
            if (name.equalsIgnoreCase(str(r, "DESCR")) && !(op == 2 && rid.equals(str(r, "RID")))) return msg("Role already exists");
        JsonObject r = op == 2 ? s.roles.get(rid) : obj("RID", "RID" + s.nextId());
        r.addProperty("DESCR", name);
        // Each flag is stored as 1 only when the request gives exactly 1; any other or missing
        // value stores 0.
        for (String k : new String[]{"ANALYTICS", "NOTIFICATION", "SMS", "SEARCH", "ROLE"}) r.addProperty(k, num(b, k) == 1 ? 1 : 0);
        // A role needs at least one feature; the check runs after the flags are written into r.
        if (features(r).equals("00000")) return msg("Please Fill Missing Fields");
        s.roles.put(str(r, "RID"), r);
        return ok(r.deepCopy());
    }

    // ---- notifier nodes
    /** op 7: an OTP sent to the mobile of PID, answered in PID (nothing when no mobile); op 8: the nodes the caller holds. */
    private JsonObject myNodesByToken(String me, JsonObject b) {
        int op = num(b, "TypeofOperation");
        if (op == 7) {
            JsonObject p = s.persons.get(strOr(b, "PID"));
            if (p == null) return msg("Personnel not found");
            String mobile = strOr(p, "MOBILE_NO");
            // The new OTP is returned in the PID field; a person without a mobile gets Success
            // with an empty Data array.
            return mobile.isEmpty() ? ok() : ok(obj("PID", s.newOtp(mobile)));
        }
        if (op != 8) return msg("Invalid Operation");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : s.nodesHeldBy(me)) l.add(s.nodeModel(n));
        return ok(l);
    }

    /**
     * op 1 put PID in the main slot set in the request (PID, PID1..PID4), 2 empty that slot, 3 set the standby RECOVER_PID,
     * 4 empty it (these answer the node); op 5 transfer the sender's own main slot to PID, 6 the standby RECOVER_PID (these
     * answer nothing, or the other node the person already holds, leaving everything unchanged).
     */
    private JsonObject assignNode(String me, JsonObject b) {
        int op = num(b, "TypeofOperation");
        JsonObject node = s.nodes.get(strOr(b, "NODE_ID"));
        if (node == null) return msg("Node not found");
        String slot = null;
        for (String k : new String[]{"PID", "PID1", "PID2", "PID3", "PID4"}) {
            // Ops 1 and 2 take the first of PID, PID1 to PID4 that is non-empty in the request, so
            // a request filling PID2 uses slot PID2.
            if (slot == null && (op == 1 || op == 2) && !strOr(b, k).isEmpty()) slot = k;
            // Op 5 finds the slot of this node that holds the caller; when several do, the last
            // one in this order wins.
            if (op == 5 && me.equals(strOr(node, k))) slot = k;
        }
        if (op == 3 || op == 4 || op == 6) slot = "RECOVER_PID";
        if (slot == null) return msg("Invalid Operation");
        if (op == 2 || op == 4) {
            node.remove(slot);
            return ok(s.nodeModel(node));
        }
        // Ops 1 and 3 read the new person from the chosen slot's own field; op 5 reads PID.
        String pid = strOr(b, op == 5 ? "PID" : slot);
        if (!s.persons.containsKey(pid)) return msg("Personnel not found");
        JsonObject other = s.nodeOf(pid, node);
        // For transfers a person who already holds another node is not moved, and that node is
        // returned as Success; for direct assignment it is an error naming the node.
        if (other != null) return op >= 5 ? ok(s.nodeModel(other))
                : msg("This personnel is already assigned to another node (" + str(other, "NODE_NAME") + ")");
        // Clearing the person from every other slot of this node first keeps each person in at
        // most one of its slots.
        for (String k : SLOTS) if (pid.equals(str(node, k))) node.remove(k);
        node.addProperty(slot, pid);
        return op >= 5 ? ok() : ok(s.nodeModel(node));
    }

    // ---- feedback
    private JsonObject feedbackModel(JsonObject f) {
        JsonArray replies = new JsonArray();
        for (JsonElement e : f.getAsJsonArray("replies")) {
            JsonObject r = e.getAsJsonObject();
            // Times are kept in ISO form and turned into the SHOWN form only when replying.
            replies.add(obj("FID", str(f, "FID"), "PID", str(r, "PID"), "SHORT", str(r, "SHORT"), "MSG", str(r, "MSG"),
                    "DT", LocalDateTime.parse(str(r, "AT"), ISO).format(SHOWN)));
        }
        return obj("FID", str(f, "FID"), "PID", str(f, "PID"), "SHORT", s.shortName(str(f, "PID")), "TITLE", str(f, "TITLE"),
                "MSG", str(f, "MSG"), "DT", LocalDateTime.parse(str(f, "AT"), ISO).format(SHOWN), "MmFeedbackReplies", replies);
    }

    /** op 1 new feedback (TITLE, MSG); op 4 a reply (MSG) to FID by its sender or by a role manager. */
    private JsonObject sendFeedback(String me, JsonObject b) {
        String text = strOr(b, "MSG"), now = LocalDateTime.now().withNano(0).format(ISO);
        int op = num(b, "TypeofOperation");
        if (op == 1) {
            if (strOr(b, "TITLE").trim().isEmpty()) return msg("Please write feedback title");
            if (text.trim().isEmpty()) return msg("Please write feedback message");
            JsonObject f = obj("FID", s.nextId(), "PID", me, "TITLE", strOr(b, "TITLE").trim(), "MSG", text, "AT", now, "replies", new JsonArray());
            s.feedback.add(f);
            return ok(feedbackModel(f));
        }
        if (op != 4) return msg("Invalid Operation");
        if (text.trim().isEmpty()) return msg("You cannot send empty reply");
        for (JsonObject f : s.feedback)
            if (strOr(b, "FID").equals(str(f, "FID"))) {
                boolean manager = false;
                // A manager is anyone with an assignment whose role has ROLE set to 1.
                for (JsonObject a : s.assignsOf(me)) manager |= num(s.roles.get(str(a, "RID")), "ROLE") == 1;
                // A person who may not reply gets the same message as for a missing FID.
                if (!me.equals(str(f, "PID")) && !manager) return msg("Feedback not found");
                f.getAsJsonArray("replies").add(obj("PID", me, "SHORT", s.shortName(me), "MSG", text, "AT", now));
                return ok(feedbackModel(f));
            }
        return msg("Feedback not found");
    }

    private JsonObject feedbacks(String me, JsonObject b) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject f : s.feedback) if (me.equals(str(f, "PID"))) mine.add(f);
        // Newest AT first, with equal times ordered by FID as a number, the same rule as
        // newestFirst.
        mine.sort((x, y) -> {
            int c = str(y, "AT").compareTo(str(x, "AT"));
            return c != 0 ? c : Integer.compare(Integer.parseInt(str(y, "FID")), Integer.parseInt(str(x, "FID")));
        });
        List<JsonObject> l = new ArrayList<>();
        // Only the caller's own feedback is listed, one page per OFFSET.
        for (JsonObject f : page(mine, num(b, "OFFSET"))) l.add(feedbackModel(f));
        return ok(l);
    }
}
