// Stand-in for the driving school's backend: its state (loaded from seed.json) and the endpoints the app calls.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Backend {

    // ---------------------------------------------------------------- data (field names as in seed.json)

    static class Seed {
        JsonObject school;
        List<Map<String, String>> signupOptions;
        Map<String, String> appVersion;
        Map<String, Integer> requiredHours;
        int maxOpenTrainings;
        List<Student> students;
        List<Coach> coaches;
        List<FcPlan> fcPlans;
        List<ExamPlan> examPlans;
        List<TrainBook> trainBookings;
        List<FcBook> fcBookings;
        List<ExamBook> examBookings;
        List<Appraisal> appraisals;
        List<Charge> charges;
        List<Notice> notices;
        List<Video> videos;
        List<Article> articles;
        List<Tip> tips;
    }

    static class Student {
        String UId, AppUserName, password, Name, Mobile, PersonIdentify, gender, address, note;
        String CheXing, Xxlx, LearnLocation, ApplyDate, headPic, StuStateNum, fee, RTime, appId;
        int K2fxyyState, K3fxyyState;
        transient int sffx;
    }

    static class Coach {
        String Jlid, Jlxm, Jlxb, Jl, Jlsszd, Jldh, pic, Cph, CLId, Jlhgl, Jlpf, OrderPrice, CoachStars;
        List<String> subjects;
        boolean training, assignment;
        int fcQuota;
        List<Schedule> schedules;
        transient List<Slot> slots;
    }

    static class Schedule {
        String subject, kind, Price, Xueshi;
        int from, to, capacity;
        List<String> times;
    }

    static class Slot {
        String id, time, Price, Xueshi, subject, kind;
        int capacity;
        Coach coach;
        LocalDate date;
        LocalDateTime start, end;
    }

    static class FcPlan {
        String xid, chexing, subject, time, fencheRemark;
        int day, maxNum;
        transient LocalDateTime at;
    }

    static class ExamPlan {
        String Ksjhid, Chexing, subject, time, Ksdd;
        int day, Ksrs;
        transient LocalDateTime at;
    }

    /** status: booked, cancelled, refunding, refused, refunded. */
    static class TrainBook {
        String id, stu, coach, time, status, canrea, tfReason;
        int day;
        transient Slot slot;
        transient long seq;
    }

    /** status: booked, cancelled. */
    static class FcBook {
        String id, stu, plan, coach, status;
        transient long seq;
    }

    /** status: booked, cancelled. */
    static class ExamBook {
        String id, stu, plan, status;
        int seat;
        transient long seq;
    }

    static class Appraisal {
        String orid, stu, AppTypeNum, AppTime, AppStars, appgrade, km23Jly;
        int ApprState, sfg, jdg, txxyqdg, zxg, zpgang;
    }

    static class Charge {
        String stu, pType, time, ptime;
        double amount;
        int day;
        transient long seq;
    }

    static class Notice {
        int nid, day;
        String to, sName, sMsg, time, sendTime;
        List<String> readBy;
    }

    static class Video {
        String uid, name, type, pic, file, content;
    }

    static class Article {
        int flag;
        String title, content;
    }

    static class Tip {
        String id, title, abstr, pic, content;
        int day;
    }

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String ORDINARY = "普通班";

    private final Seed db;
    private final File filesDir;
    private final Map<String, Student> students = new LinkedHashMap<String, Student>();
    private final Map<String, Coach> coaches = new LinkedHashMap<String, Coach>();
    private final Map<String, Slot> slots = new HashMap<String, Slot>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final List<String[]> complaints = new ArrayList<String[]>();
    private final List<String[]> simulations = new ArrayList<String[]>();
    private final Random random = new Random();
    private long seq;
    private int nextId = 2000;

    Backend(File seedFile) throws IOException {
        filesDir = new File(seedFile.getParentFile(), "files");
        db = new Gson().fromJson(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8), Seed.class);
        LocalDate today = LocalDate.now();
        for (Student s : db.students) {
            students.put(s.UId, s);
        }
        for (Coach c : db.coaches) {
            coaches.put(c.Jlid, c);
            c.slots = new ArrayList<Slot>();
            for (Schedule sc : c.schedules) {
                for (int d = sc.from; d <= sc.to; d++) {
                    for (String time : sc.times) {
                        Slot slot = new Slot();
                        slot.coach = c;
                        slot.date = today.plusDays(d);
                        slot.time = time;
                        slot.Price = sc.Price;
                        slot.Xueshi = sc.Xueshi;
                        slot.subject = sc.subject;
                        slot.kind = sc.kind;
                        slot.capacity = sc.capacity;
                        String[] span = time.split("-");
                        slot.start = slot.date.atTime(LocalTime.parse(span[0]));
                        slot.end = slot.date.atTime(LocalTime.parse(span[1]));
                        slot.id = c.Jlid + "-" + slot.date.format(DateTimeFormatter.BASIC_ISO_DATE) + "-" + span[0].replace(":", "");
                        c.slots.add(slot);
                        slots.put(slot.id, slot);
                    }
                }
            }
        }
        for (FcPlan p : db.fcPlans) {
            p.at = today.plusDays(p.day).atTime(LocalTime.parse(p.time));
        }
        for (ExamPlan p : db.examPlans) {
            p.at = today.plusDays(p.day).atTime(LocalTime.parse(p.time));
        }
        for (TrainBook b : db.trainBookings) {
            for (Slot slot : coaches.get(b.coach).slots) {
                if (slot.date.equals(today.plusDays(b.day)) && slot.time.equals(b.time)) {
                    b.slot = slot;
                }
            }
            b.seq = ++seq;
        }
        for (FcBook b : db.fcBookings) {
            b.seq = ++seq;
        }
        for (ExamBook b : db.examBookings) {
            b.seq = ++seq;
        }
        for (Appraisal a : db.appraisals) {
            TrainBook b = "4".equals(a.AppTypeNum) ? trainBook(a.orid) : null;
            if (b != null && value(a.AppTime).isEmpty()) {
                a.AppTime = b.slot.date.format(DAY) + " " + b.slot.time;
            }
            if (b != null && value(a.km23Jly).isEmpty()) {
                a.km23Jly = b.coach;
            }
            for (FcBook f : db.fcBookings) {
                if (f.id.equals(a.orid) && value(a.AppTime).isEmpty()) {
                    a.AppTime = fcPlan(f.plan).at.format(MINUTE);
                }
            }
        }
        for (Charge c : db.charges) {
            c.ptime = today.plusDays(c.day) + " " + c.time;
            c.seq = ++seq;
        }
        for (Notice n : db.notices) {
            n.sendTime = today.plusDays(n.day) + " " + n.time;
        }
    }

    byte[] uploaded(String path) {
        return uploads.get(path);
    }

    // ---------------------------------------------------------------- routing

    Object call(String path, Map<String, String> p, Map<String, Server.Upload> files, String host) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/api/")) {
            if ("/api/teachingvideo/list".equals(path)) {
                return videoList(p.get("type"), host);
            } else if ("/api/teachingvideo/detail".equals(path)) {
                return videoDetail(p.get("uid"), host);
            } else if ("/api/examarticle/detail".equals(path)) {
                return article(p.get("flag"));
            } else if ("/api/examarticle/mjzd".equals(path)) {
                return tips(p.get("page"), p.get("pageSize"), host);
            }
            return null;
        }
        if ("appLogin.ashx".equals(name)) {
            return login(p.get("userName"), p.get("userPassword"), host);
        } else if ("SetAppId.ashx".equals(name)) {
            return setAppId(student(p.get("stuId")), p.get("appId"));
        } else if ("AppVersion.ashx".equals(name)) {
            return version(host);
        } else if ("schoolInf.ashx".equals(name)) {
            return obj("Success", true, "Msg", "", "school", db.school);
        } else if ("DropDownGet.ashx".equals(name)) {
            return obj("Success", true, "Msg", "", "Result", obj("ListChexing", db.signupOptions));
        } else if ("phoneVerify.ashx".equals(name)) {
            return phoneVerify(value(p.get("sjh")));
        } else if ("OnlineRegis.ashx".equals(name)) {
            return register(p, files.get("imgHead"), host);
        } else if ("CUPw.ashx".equals(name)) {
            return changePassword(student(p.get("uid")), value(p.get("olp")), value(p.get("nwp")));
        } else if ("CUnm.ashx".equals(name)) {
            return changeUserName(student(p.get("uid")), value(p.get("unm")).trim());
        } else if ("HeadPic.ashx".equals(name)) {
            return headPic(student(p.get("uid")), files.get("headpic"), host);
        } else if ("appComplain.ashx".equals(name)) {
            return complain(student(p.get("comid")), value(p.get("comobject")), value(p.get("comcontent")));
        } else if ("stuCharge.ashx".equals(name)) {
            return charges(student(p.get("stuId")));
        } else if ("banlance.ashx".equals(name)) {
            Student s = student(p.get("uid"));
            return s == null ? fail("请先登录") : obj("Success", true, "Msg", "", "Balance", balance(s));
        } else if ("GetMsg.ashx".equals(name)) {
            return notices(student(p.get("stuId")), p.get("readMsgId"));
        } else if ("flowInfo.ashx".equals(name)) {
            return flow(student(p.get("uid")));
        } else if ("TrainingJlList.ashx".equals(name)) {
            return trainingCoaches(student(p.get("studentId")), p, host);
        } else if ("SelTraining.ashx".equals(name)) {
            return coachSlots(student(p.get("studentId")), coaches.get(value(p.get("Jlid"))), p.get("nowdate"), p.get("ordate"), host);
        } else if ("addTrainingbook.ashx".equals(name)) {
            return bookTraining(student(p.get("studentId")), coaches.get(value(p.get("jlId"))), value(p.get("stringargs")));
        } else if ("FenCheJH.ashx".equals(name)) {
            return fcPlans(student(p.get("studentId")));
        } else if ("FenCheJL.ashx".equals(name) || "CarorTraining.ashx".equals(name)) {
            return fcCoaches(student(p.get("studentId")), value(p.get("strsearch")), host);
        } else if ("FenCheYY.ashx".equals(name)) {
            return bookFc(student(p.get("studentId")), fcPlan(value(p.get("jhId"))), value(p.get("jlId")));
        } else if ("addCarorTrainbook.ashx".equals(name)) {
            return bookFc(student(p.get("studentId")), null, value(p.get("jlId")));
        } else if ("ExamBook.ashx".equals(name)) {
            return examPlans(student(p.get("studentId")));
        } else if ("addExambook.ashx".equals(name)) {
            return bookExam(student(p.get("studentId")), examPlan(value(p.get("ksjhId"))));
        } else if ("QueryOrder.ashx".equals(name)) {
            return orders(student(p.get("uid")));
        } else if ("OrderDetail.ashx".equals(name)) {
            return orderDetail(student(p.get("uid")), value(p.get("ortype")));
        } else if ("CanTraOrd.ashx".equals(name)) {
            return cancelTraining(trainBook(value(p.get("orid"))), value(p.get("canrea")).trim());
        } else if ("FenCheQX.ashx".equals(name)) {
            return cancelFc(student(p.get("studentId")), value(p.get("jhsj")));
        } else if ("CancleExambook.ashx".equals(name)) {
            return cancelExam(student(p.get("studentId")), value(p.get("jhsj")));
        } else if ("JsbTfSq.ashx".equals(name)) {
            return askRefund(trainBook(value(p.get("tkyuyueId"))), value(p.get("tkYuanYin")));
        } else if ("DispAppraise.ashx".equals(name)) {
            return appraisals(student(p.get("uid")));
        } else if ("appraiseAdd.ashx".equals(name)) {
            return appraise(student(p.get("uid")), value(p.get("orid")), value(p.get("aptype")), p);
        } else if ("Simulation.ashx".equals(name)) {
            return simulation(student(p.get("uid")), value(p.get("simscore")), value(p.get("simtime")));
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(String msg) {
        return obj("Success", true, "Msg", msg);
    }

    static Map<String, Object> fail(String msg) {
        return obj("Success", false, "Msg", msg);
    }

    static String value(String s) {
        return s == null ? "" : s;
    }

    static int number(String s) {
        try {
            return Integer.parseInt(value(s).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format(Locale.ROOT, "%.2f", d);
    }

    static String subjectName(String subject) {
        return "k1".equals(subject) ? "科目一" : "k2".equals(subject) ? "科目二" : "k3".equals(subject) ? "科目三" : "科目四";
    }

    static LocalDateTime now() {
        return LocalDateTime.now();
    }

    /** Accepts yyyy-MM-dd and similar, or month and day alone (this year). */
    static LocalDate parseDay(String text) {
        Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})").matcher(value(text));
        if (m.find()) {
            return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        }
        m = Pattern.compile("(\\d{1,2})\\D+(\\d{1,2})").matcher(value(text));
        if (m.find()) {
            return LocalDate.of(LocalDate.now().getYear(), Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
        }
        return null;
    }

    Student student(String id) {
        return id == null ? null : students.get(id.trim());
    }

    FcPlan fcPlan(String id) {
        for (FcPlan p : db.fcPlans) {
            if (p.xid.equals(id)) {
                return p;
            }
        }
        return null;
    }

    ExamPlan examPlan(String id) {
        for (ExamPlan p : db.examPlans) {
            if (p.Ksjhid.equals(id)) {
                return p;
            }
        }
        return null;
    }

    TrainBook trainBook(String id) {
        for (TrainBook b : db.trainBookings) {
            if (b.id.equals(id)) {
                return b;
            }
        }
        return null;
    }

    String newId(String prefix) {
        return prefix + (++nextId);
    }

    static boolean ordinary(Student s) {
        return ORDINARY.equals(s.Xxlx);
    }

    static int state(Student s) {
        return number(s.StuStateNum);
    }

    static String currentState(Student s) {
        switch (state(s)) {
            case 1: return "报名";
            case 2: return "科目一模拟考试";
            case 3: return "科目一考试";
            case 4: return ordinary(s) ? "科目二分车" : "科目二培训";
            case 5: return "科目二考试";
            case 6: return ordinary(s) ? "科目三分车" : "科目三培训";
            case 7: return "科目三考试";
            case 8: return "科目四考试";
            case 9: return "拿证";
            default: return "";
        }
    }

    /** Subject of training and car assignment at the student's stage, or null. */
    static String trainSubject(Student s) {
        return state(s) == 4 ? "k2" : state(s) == 6 ? "k3" : null;
    }

    /** Subject whose exam the student may book at his stage, or null. */
    static String examSubject(Student s) {
        switch (state(s)) {
            case 3: return "k1";
            case 5: return "k2";
            case 7: return "k3";
            case 8: return "k4";
            default: return null;
        }
    }

    String picAddress(String host, String file) {
        return file == null || file.isEmpty() ? "" : host + "/" + file;
    }

    double balance(Student s) {
        double sum = 0;
        for (Charge c : db.charges) {
            if (c.stu.equals(s.UId)) {
                sum += c.amount;
            }
        }
        return sum;
    }

    void charge(Student s, String type, double amount) {
        Charge c = new Charge();
        c.stu = s.UId;
        c.pType = type;
        c.amount = amount;
        c.ptime = now().format(MINUTE);
        c.seq = ++seq;
        db.charges.add(c);
    }

    void notify(Student s, String title, String text) {
        Notice n = new Notice();
        int max = 0;
        for (Notice old : db.notices) {
            max = Math.max(max, old.nid);
        }
        n.nid = max + 1;
        n.to = s.UId;
        n.sName = title;
        n.sMsg = text;
        n.sendTime = now().format(SECOND);
        n.readBy = new ArrayList<String>();
        db.notices.add(n);
    }

    List<Notice> noticesOf(Student s) {
        List<Notice> list = new ArrayList<Notice>();
        for (Notice n : db.notices) {
            if (n.to == null || n.to.isEmpty() || n.to.equals(s.UId)) {
                list.add(n);
            }
        }
        Collections.sort(list, new Comparator<Notice>() {
            public int compare(Notice a, Notice b) {
                int c = b.sendTime.compareTo(a.sendTime);
                return c != 0 ? c : b.nid - a.nid;
            }
        });
        return list;
    }

    int unread(Student s) {
        int count = 0;
        for (Notice n : noticesOf(s)) {
            if (!n.readBy.contains(s.UId)) {
                count++;
            }
        }
        return count;
    }

    // ---------------------------------------------------------------- bookings: derived state

    boolean finished(TrainBook b) {
        return b.slot.end.isBefore(now());
    }

    Appraisal appraisal(String orid, String type) {
        for (Appraisal a : db.appraisals) {
            if (a.orid.equals(orid) && a.AppTypeNum.equals(type)) {
                return a;
            }
        }
        return null;
    }

    String tranState(TrainBook b) {
        if ("cancelled".equals(b.status)) {
            return "4";
        } else if ("refunding".equals(b.status)) {
            return "5";
        } else if ("refused".equals(b.status)) {
            return "6";
        } else if ("refunded".equals(b.status)) {
            return "7";
        } else if (!finished(b)) {
            return "1";
        }
        Appraisal a = appraisal(b.id, "4");
        return a != null && a.ApprState != 0 ? "3" : "2";
    }

    /** A refund may be asked for a finished, unrated slot within seven days of its end. */
    boolean canRefund(TrainBook b) {
        return "2".equals(tranState(b)) && b.slot.end.isAfter(now().minusDays(7));
    }

    /** Slots booked and not yet over. */
    boolean open(TrainBook b) {
        return "booked".equals(b.status) && !finished(b);
    }

    int taken(Slot slot) {
        int n = 0;
        for (TrainBook b : db.trainBookings) {
            if (b.slot == slot && "booked".equals(b.status)) {
                n++;
            }
        }
        return n;
    }

    double trainedHours(Student s, String subject) {
        double hours = 0;
        for (TrainBook b : db.trainBookings) {
            if (b.stu.equals(s.UId) && b.slot.subject.equals(subject) && finished(b)
                    && !"cancelled".equals(b.status) && !"refunded".equals(b.status)) {
                hours += Double.parseDouble(b.slot.Xueshi);
            }
        }
        return hours;
    }

    int neededHours(String subject) {
        Integer n = db.requiredHours.get(subject);
        return n == null ? 0 : n;
    }

    int openTrainings(Student s) {
        int n = 0;
        for (TrainBook b : db.trainBookings) {
            if (b.stu.equals(s.UId) && open(b)) {
                n++;
            }
        }
        return n;
    }

    int trainingsLeft(Student s) {
        return Math.max(0, db.maxOpenTrainings - openTrainings(s));
    }

    boolean activeFc(FcBook b) {
        return "booked".equals(b.status) && fcPlan(b.plan).at.isAfter(now());
    }

    FcBook activeFc(Student s, String subject) {
        for (FcBook b : db.fcBookings) {
            if (b.stu.equals(s.UId) && activeFc(b) && fcPlan(b.plan).subject.equals(subject)) {
                return b;
            }
        }
        return null;
    }

    boolean activeExam(ExamBook b) {
        return "booked".equals(b.status) && examPlan(b.plan).at.isAfter(now());
    }

    ExamBook activeExam(Student s, String subject) {
        for (ExamBook b : db.examBookings) {
            if (b.stu.equals(s.UId) && activeExam(b) && examPlan(b.plan).subject.equals(subject)) {
                return b;
            }
        }
        return null;
    }

    boolean everBooked(Student s, String what, String subject) {
        if ("px".equals(what)) {
            for (TrainBook b : db.trainBookings) {
                if (b.stu.equals(s.UId) && !"cancelled".equals(b.status) && b.slot.subject.equals(subject)) {
                    return true;
                }
            }
        } else if ("fc".equals(what)) {
            for (FcBook b : db.fcBookings) {
                if (b.stu.equals(s.UId) && !"cancelled".equals(b.status) && fcPlan(b.plan).subject.equals(subject)) {
                    return true;
                }
            }
        } else {
            for (ExamBook b : db.examBookings) {
                if (b.stu.equals(s.UId) && !"cancelled".equals(b.status) && examPlan(b.plan).subject.equals(subject)) {
                    return true;
                }
            }
        }
        return false;
    }

    boolean rated(Student s, String type, String subject) {
        for (Appraisal a : db.appraisals) {
            if (a.stu.equals(s.UId) && a.AppTypeNum.equals(type) && a.ApprState != 0) {
                if (!"4".equals(type)) {
                    return true;
                }
                TrainBook b = trainBook(a.orid);
                if (b != null && b.slot.subject.equals(subject)) {
                    return true;
                }
            }
        }
        return false;
    }

    int fcQuotaLeft(Coach c) {
        int used = 0;
        for (FcBook b : db.fcBookings) {
            if (c.Jlid.equals(b.coach) && activeFc(b)) {
                used++;
            }
        }
        return Math.max(0, c.fcQuota - used);
    }

    /** Average of the ratings given to the coach (stars), or the seeded value when none. */
    String coachStars(Coach c) {
        double sum = 0;
        int n = 0;
        for (Appraisal a : db.appraisals) {
            if (a.ApprState == 0) {
                continue;
            }
            if ("4".equals(a.AppTypeNum)) {
                TrainBook b = trainBook(a.orid);
                if (b != null && b.coach.equals(c.Jlid)) {
                    sum += number(a.AppStars) / 20.0;
                    n++;
                }
            } else if (!"1".equals(a.AppTypeNum) && c.Jlid.equals(a.km23Jly)) {
                sum += a.sfg / 20.0;
                n++;
            }
        }
        return n == 0 ? value(c.CoachStars) : String.format(Locale.ROOT, "%.1f", sum / n);
    }

    Map<String, Object> coachJson(Coach c, String host, String syme, int left) {
        return obj("Jlid", c.Jlid, "Jlxm", c.Jlxm, "Jlxb", c.Jlxb, "Jl", c.Jl, "Jlsszd", c.Jlsszd, "Jldh", c.Jldh,
                "Jlpic", picAddress(host, c.pic), "CoachStars", coachStars(c), "OrderPrice", c.OrderPrice,
                "Syme", syme, "Cph", c.Cph, "CLId", c.CLId, "Jlhgl", c.Jlhgl, "Jlpf", c.Jlpf, "OrderShengyuNum", left);
    }

    // ---------------------------------------------------------------- JOB A: login, push id, update

    Object login(String userName, String password, String host) {
        userName = value(userName).trim();
        if (userName.isEmpty() || value(password).isEmpty()) {
            return fail("请输入用户名和密码");
        }
        Student s = null;
        for (Student c : students.values()) {
            if (s == null && (userName.equals(c.Mobile) || userName.equals(c.AppUserName) || userName.equals(c.PersonIdentify))) {
                s = c;
            }
        }
        if (s == null || !s.password.equals(password)) {
            return fail("用户名或密码错误");
        }
        Map<String, Object> result = obj("UId", s.UId, "AppUserName", s.AppUserName, "AppUserPass", s.password,
                "AppHeadPic", picAddress(host, s.headPic), "ApplyDate", s.ApplyDate, "Mobile", s.Mobile, "Name", s.Name,
                "PersonIdentify", s.PersonIdentify, "CheXing", s.CheXing, "Xxlx", s.Xxlx, "LearnLocation", s.LearnLocation,
                "StuStateNum", s.StuStateNum, "CurrentState", currentState(s), "msgCount", unread(s),
                "LogUserState", gates(s));
        return obj("Success", true, "Msg", "登录成功", "Result", result);
    }

    /** 1 = may book, -1 = refused with the message, 0 = refused. */
    Map<String, Object> gates(Student s) {
        Map<String, Object> g = new LinkedHashMap<String, Object>();
        for (String key : new String[] {"Mnks", "K1ksyy", "K2fcyy", "K2ksyy", "K2pxyy", "K3fcyy", "K3ksyy", "K3pxyy"}) {
            g.put(key, 0);
            g.put(key + "Msg", "");
        }
        int state = state(s);
        if (state == 1) {
            refuse(g, "Mnks", "请先到驾校缴费建档");
        } else if (state == 2) {
            g.put("Mnks", 1);
        } else if (state == 3 || state == 5 || state == 7 || state == 8) {
            String subject = examSubject(s);
            String key = state == 3 ? "K1ksyy" : state == 5 ? "K2ksyy" : "K3ksyy";
            if (activeExam(s, subject) != null) {
                refuse(g, key, "您已预约" + subjectName(subject) + "考试");
            } else {
                g.put(key, 1);
            }
        } else if (state == 4 || state == 6) {
            String subject = trainSubject(s);
            String k = state == 4 ? "K2" : "K3";
            if (!ordinary(s)) {
                g.put(k + "pxyy", 1);
                refuse(g, k + "ksyy", subjectName(subject) + "培训学时未满");
            } else if (activeFc(s, subject) != null) {
                refuse(g, k + "fcyy", "您已预约" + subjectName(subject) + "分车");
                refuse(g, k + "ksyy", subjectName(subject) + "分车培训未完成");
            } else {
                g.put(k + "fcyy", 1);
                refuse(g, k + "ksyy", subjectName(subject) + "分车培训未完成");
            }
        }
        g.put("K2fxyyState", s.K2fxyyState);
        g.put("K2sfyyMsg", s.K2fxyyState == 1 ? "可预约科目二复训" : "");
        g.put("K3fxyyState", s.K3fxyyState);
        g.put("K3sfyyMsg", s.K3fxyyState == 1 ? "可预约科目三复训" : "");
        double k2 = trainedHours(s, "k2");
        double k3 = trainedHours(s, "k3");
        g.put("k2pxxs", money(k2));
        g.put("k2needxs", money(Math.max(0, neededHours("k2") - k2)));
        g.put("k3pxxs", money(k3));
        g.put("k3needxs", money(Math.max(0, neededHours("k3") - k3)));
        return g;
    }

    static void refuse(Map<String, Object> gates, String key, String msg) {
        gates.put(key, -1);
        gates.put(key + "Msg", msg);
    }

    Object setAppId(Student s, String appId) {
        if (s == null) {
            return fail("请先登录");
        }
        if (value(appId).isEmpty()) {
            return fail("推送标识为空");
        }
        s.appId = appId;
        return ok("设置成功");
    }

    Object version(String host) {
        return obj("Success", true, "Msg", "", "appVersion", obj("versionNo", db.appVersion.get("versionNo"),
                "downloadPath", "http://" + host + "/" + db.appVersion.get("file")));
    }

    // ---------------------------------------------------------------- JOB B: sign-up

    Object phoneVerify(String phone) {
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        codes.put(phone, code);
        System.out.println("[backend] verification code for " + phone + ": " + code);
        return obj("Success", true, "VerifyCode", code, "Msg", "验证码已发送");
    }

    Object register(Map<String, String> p, Server.Upload photo, String host) {
        String name = value(p.get("name")).trim();
        String personId = value(p.get("personId")).trim();
        String mobile = value(p.get("mobile")).trim();
        if (name.isEmpty() || personId.isEmpty() || mobile.isEmpty()) {
            return fail("请填写姓名、身份证号和手机号");
        }
        for (Student c : students.values()) {
            if (personId.equalsIgnoreCase(c.PersonIdentify)) {
                return fail("该身份证号已报名");
            }
            if (mobile.equals(c.Mobile) || mobile.equals(c.AppUserName)) {
                return fail("该手机号已报名");
            }
        }
        Student s = new Student();
        s.UId = newId("S");
        s.AppUserName = mobile;
        s.password = mobile;
        s.Name = name;
        s.Mobile = mobile;
        s.PersonIdentify = personId;
        s.gender = value(p.get("gender"));
        s.address = value(p.get("address"));
        s.note = value(p.get("note"));
        s.CheXing = value(p.get("chexing"));
        s.Xxlx = value(p.get("xxlx"));
        s.LearnLocation = value(p.get("xiaoqu"));
        s.fee = value(p.get("price"));
        s.ApplyDate = LocalDate.now().format(DAY);
        s.StuStateNum = "1";
        s.RTime = now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + s.UId.substring(1);
        s.headPic = photo == null ? "" : store("head/" + s.UId, photo);
        students.put(s.UId, s);
        db.students.add(s);
        Appraisal hall = new Appraisal();
        hall.orid = "BM-" + s.UId;
        hall.stu = s.UId;
        hall.AppTypeNum = "1";
        hall.AppTime = s.ApplyDate;
        hall.AppStars = "0";
        hall.appgrade = "";
        hall.km23Jly = "";
        db.appraisals.add(hall);
        notify(s, "报名成功", "欢迎报名" + db.school.get("schoolName").getAsString() + "，请到驾校缴费建档。");
        return obj("Success", true, "Msg", "报名成功", "RTime", s.RTime);
    }

    /** Keeps the upload and returns its path (without leading slash), served back by GET. */
    String store(String base, Server.Upload file) {
        String ext = "";
        int dot = file.fileName.lastIndexOf('.');
        if (dot >= 0) {
            ext = file.fileName.substring(dot).toLowerCase();
        }
        String path = "upload/" + base + "_" + (++seq) + ext;
        uploads.put("/" + path, file.data);
        return path;
    }

    // ---------------------------------------------------------------- JOB C: account

    Object changePassword(Student s, String old, String fresh) {
        if (s == null) {
            return fail("请先登录");
        }
        if (!s.password.equals(old)) {
            return fail("原密码错误");
        }
        if (fresh.isEmpty()) {
            return fail("新密码不能为空");
        }
        s.password = fresh;
        return ok("密码修改成功");
    }

    Object changeUserName(Student s, String name) {
        if (s == null) {
            return fail("请先登录");
        }
        if (name.isEmpty()) {
            return fail("用户名不能为空");
        }
        for (Student c : students.values()) {
            if (c != s && (name.equals(c.AppUserName) || name.equals(c.Mobile) || name.equals(c.PersonIdentify))) {
                return fail("该用户名已被使用");
            }
        }
        s.AppUserName = name;
        return ok("用户名修改成功");
    }

    Object headPic(Student s, Server.Upload file, String host) {
        if (s == null) {
            return obj("Success", false, "Msg", "请先登录", "Result", "");
        }
        if (file == null || file.data.length == 0) {
            return obj("Success", false, "Msg", "请选择头像", "Result", "");
        }
        s.headPic = store("head/" + s.UId, file);
        return obj("Success", true, "Msg", "头像上传成功", "Result", picAddress(host, s.headPic));
    }

    Object complain(Student s, String target, String content) {
        if (s == null) {
            return fail("请先登录");
        }
        if (content.trim().isEmpty()) {
            return fail("请输入投诉内容");
        }
        complaints.add(new String[] {s.UId, target, content, now().format(SECOND)});
        return ok("提交成功，感谢您的反馈");
    }

    Object charges(Student s) {
        if (s == null) {
            return fail("请先登录");
        }
        List<Charge> mine = new ArrayList<Charge>();
        for (Charge c : db.charges) {
            if (c.stu.equals(s.UId)) {
                mine.add(c);
            }
        }
        Collections.sort(mine, new Comparator<Charge>() {
            public int compare(Charge a, Charge b) {
                int c = b.ptime.compareTo(a.ptime);
                return c != 0 ? c : Long.compare(b.seq, a.seq);
            }
        });
        List<Object> list = new ArrayList<Object>();
        for (Charge c : mine) {
            list.add(obj("pType", c.pType, "ptime", c.ptime, "pMoney", (c.amount >= 0 ? "+" : "-") + money(Math.abs(c.amount))));
        }
        // a student with no records gets no list
        return obj("Success", true, "Msg", "", "leftMoney", String.format(Locale.ROOT, "%.2f", balance(s)), "lisCharge", mine.isEmpty() ? null : list);
    }

    // ---------------------------------------------------------------- JOB D, E: notices, progress

    Object notices(Student s, String readId) {
        if (s == null) {
            return obj("Success", false, "Msg", "请先登录", "stuMsg", new ArrayList<Object>());
        }
        List<Object> list = new ArrayList<Object>();
        for (Notice n : noticesOf(s)) {
            if (String.valueOf(n.nid).equals(value(readId).trim()) && !n.readBy.contains(s.UId)) {
                n.readBy.add(s.UId);
            }
            boolean unread = !n.readBy.contains(s.UId);
            list.add(obj("nid", n.nid, "nType", unread ? 0 : 1, "sName", n.sName, "sMsg", n.sMsg, "sendTime", n.sendTime, "ifNew", unread));
        }
        return obj("Success", true, "Msg", "", "stuMsg", list);
    }

    Object flow(Student s) {
        if (s == null) {
            return fail("请先登录");
        }
        int n = state(s);
        Map<String, Object> common = obj("k1", bit(n >= 2), "k2", bit(n >= 4), "k3", bit(n >= 6), "jf", bit(n >= 2),
                "jd", bit(n >= 2), "zx", bit(n >= 2), "k1mnks", bit(n >= 3 || hasSimulation(s)), "k1mnhg", bit(n >= 3),
                "pxjlh", bit(n >= 2), "zkzh", bit(n >= 3), "k1gz", bit(n >= 3), "k1ksyy", bit(n >= 4 || everBooked(s, "ks", "k1")),
                "k1ksyysh", bit(n >= 4), "k1td", bit(n >= 4), "k1fwu", bit(rated(s, "1", null)), "k1hg", bit(n >= 4),
                "jy", bit(n >= 9), "wslda", bit(n >= 2));
        Map<String, Object> ordinary = later(s, n);
        ordinary.put("k2fcyy", bit(n >= 5 || everBooked(s, "fc", "k2")));
        ordinary.put("k2fcyysh", bit(n >= 5));
        ordinary.put("k3fcyy", bit(n >= 7 || everBooked(s, "fc", "k3")));
        ordinary.put("k3fcyysh", bit(n >= 7));
        Map<String, Object> hourly = later(s, n);
        hourly.put("k2pxyy", bit(n >= 5 || everBooked(s, "px", "k2")));
        hourly.put("k2pxpj", bit(rated(s, "4", "k2")));
        hourly.put("k3pxyy", bit(n >= 7 || everBooked(s, "px", "k3")));
        hourly.put("k3pxpj", bit(rated(s, "4", "k3")));
        return obj("Success", true, "Msg", "", "Result", obj("Tongyong", common, "Putong", ordinary, "Jishi", hourly));
    }

    /** The steps after subject one, shared by both study types. */
    Map<String, Object> later(Student s, int n) {
        return obj("k2gz", bit(n >= 5), "k2ksyy", bit(n >= 6 || everBooked(s, "ks", "k2")), "k2ksyysh", bit(n >= 6),
                "k2td", bit(n >= 6), "k2hg", bit(n >= 6), "k2fwu", bit(rated(s, "2", null)),
                "k3gz", bit(n >= 7), "k3ksyy", bit(n >= 8 || everBooked(s, "ks", "k3")), "k3ksyysh", bit(n >= 8),
                "k3td", bit(n >= 8), "k3kshg", bit(n >= 8), "k3fwu", bit(rated(s, "3", null)),
                "k3llkssh", bit(n >= 9 || everBooked(s, "ks", "k4")), "k3lltd", bit(n >= 9), "k3llhg", bit(n >= 9));
    }

    static int bit(boolean b) {
        return b ? 1 : 0;
    }

    boolean hasSimulation(Student s) {
        for (String[] sim : simulations) {
            if (sim[0].equals(s.UId)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- JOB F: hourly training

    Object trainingCoaches(Student s, Map<String, String> p, String host) {
        if (s == null) {
            return fail("请先登录");
        }
        String subject = trainSubject(s);
        if (subject == null) {
            return fail("当前阶段不能预约培训");
        }
        s.sffx = "1".equals(value(p.get("sffx")).trim()) ? 1 : 0;
        String kind = s.sffx == 1 ? "fx" : "px";
        String search = value(p.get("strsearch")).trim();
        String coachId = value(p.get("strjlid")).trim();
        LocalDate day = parseDay(p.get("orderdate"));
        List<Object> list = new ArrayList<Object>();
        for (Coach c : coaches.values()) {
            if (!c.training || !c.subjects.contains(subject)) {
                continue;
            }
            if (!search.isEmpty() && !(c.Jlxm.contains(search) || c.Jldh.contains(search) || c.Cph.contains(search))) {
                continue;
            }
            if (!coachId.isEmpty() && !coachId.equals(c.Jlid)) {
                continue;
            }
            boolean teaches = false;
            boolean onDay = false;
            int free = 0;
            for (Slot slot : c.slots) {
                if (slot.subject.equals(subject) && slot.kind.equals(kind)) {
                    teaches = true;
                    if (slot.start.isAfter(now()) && (day == null || slot.date.equals(day))) {
                        onDay = true;
                        free += Math.max(0, slot.capacity - taken(slot));
                    }
                }
            }
            if (teaches && (day == null || onDay)) {
                list.add(coachJson(c, host, String.valueOf(free), trainingsLeft(s)));
            }
        }
        return obj("Success", true, "Msg", "", "Nowdate", LocalDate.now().format(DAY), "Result", list);
    }

    Object coachSlots(Student s, Coach c, String nowdate, String ordate, String host) {
        if (s == null) {
            return fail("请先登录");
        }
        if (c == null) {
            return fail("该教练不存在");
        }
        String subject = trainSubject(s);
        if (subject == null) {
            return fail("当前阶段不能预约培训");
        }
        String kind = s.sffx == 1 ? "fx" : "px";
        LocalDate from = parseDay(ordate);
        if (from == null) {
            from = parseDay(nowdate);
        }
        if (from == null || from.isBefore(LocalDate.now())) {
            from = LocalDate.now();
        }
        Map<LocalDate, List<Object>> days = new LinkedHashMap<LocalDate, List<Object>>();
        int free = 0;
        for (Slot slot : c.slots) {
            if (!slot.subject.equals(subject) || !slot.kind.equals(kind) || slot.date.isBefore(from) || !slot.start.isAfter(now())) {
                continue;
            }
            int left = Math.max(0, slot.capacity - taken(slot));
            free += left;
            String state = "0";
            for (TrainBook b : db.trainBookings) {
                if (b.slot == slot && b.stu.equals(s.UId) && "booked".equals(b.status)) {
                    state = "1";
                }
            }
            if ("0".equals(state) && left == 0) {
                state = "2";
            }
            if (!days.containsKey(slot.date)) {
                days.put(slot.date, new ArrayList<Object>());
            }
            days.get(slot.date).add(obj("Timesoltid", slot.id, "Timesolt", slot.time, "Price", slot.Price, "TimeSoltState", state,
                    "fxrs", String.valueOf(slot.capacity), "syrs", left, "Xueshi", slot.Xueshi, "ZjDate", slot.date.format(DAY)));
        }
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<LocalDate, List<Object>> e : days.entrySet()) {
            list.add(obj("Orderdate", e.getKey().format(DAY), "Soltlist", e.getValue()));
        }
        Map<String, Object> coach = coachJson(c, host, String.valueOf(free), trainingsLeft(s));
        coach.put("sffx", s.sffx);
        return obj("Success", true, "Msg", "", "Result", obj("Jlxx", coach, "List", list));
    }

    Object bookTraining(Student s, Coach c, String args) {
        if (s == null) {
            return fail("请先登录");
        }
        if (c == null) {
            return fail("该教练不存在");
        }
        String subject = trainSubject(s);
        if (subject == null || ordinary(s)) {
            return fail("当前阶段不能预约培训");
        }
        List<Slot> chosen = new ArrayList<Slot>();
        double total = 0;
        for (String pair : args.split("\\|")) {
            if (pair.trim().isEmpty()) {
                continue;
            }
            String[] parts = pair.split(",");
            Slot slot = parts.length == 2 ? slots.get(parts[1].trim()) : null;
            if (slot == null || slot.coach != c || !slot.date.equals(parseDay(parts[0])) || !slot.subject.equals(subject)) {
                return fail("所选时段不存在");
            }
            if (!slot.start.isAfter(now())) {
                return fail(slot.date.format(DAY) + " " + slot.time + " 已过预约时间");
            }
            if (chosen.contains(slot)) {
                return fail("所选时段重复");
            }
            for (TrainBook b : db.trainBookings) {
                if (b.slot == slot && b.stu.equals(s.UId) && "booked".equals(b.status)) {
                    return fail(slot.date.format(DAY) + " " + slot.time + " 您已预约");
                }
            }
            if (slot.capacity - taken(slot) <= 0) {
                return fail(slot.date.format(DAY) + " " + slot.time + " 已约满");
            }
            chosen.add(slot);
            total += Double.parseDouble(slot.Price);
        }
        if (chosen.isEmpty()) {
            return fail("请选择预约时段");
        }
        if (chosen.size() > trainingsLeft(s)) {
            return fail("您预约的时间段数量已经达到上限");
        }
        if (total > balance(s)) {
            return fail("余额不足");
        }
        StringBuilder text = new StringBuilder();
        for (Slot slot : chosen) {
            TrainBook b = new TrainBook();
            b.id = newId("T");
            b.stu = s.UId;
            b.coach = c.Jlid;
            b.slot = slot;
            b.time = slot.time;
            b.status = "booked";
            b.seq = ++seq;
            db.trainBookings.add(b);
            text.append(text.length() == 0 ? "" : "、").append(slot.date.format(DAY)).append(' ').append(slot.time);
        }
        charge(s, "培训预约", -total);
        notify(s, "预约成功", "您已预约" + c.Jlxm + "教练" + text + "的" + subjectName(subject) + "培训，共" + money(total) + "元。");
        return ok("预约成功");
    }

    // ---------------------------------------------------------------- JOB G: car assignment (ordinary class)

    Object fcPlans(Student s) {
        if (s == null) {
            return fail("请先登录");
        }
        String subject = trainSubject(s);
        if (subject == null) {
            return fail("当前阶段不能预约分车");
        }
        List<Object> list = new ArrayList<Object>();
        for (FcPlan plan : db.fcPlans) {
            if (!plan.subject.equals(subject) || !plan.chexing.equals(s.CheXing) || !plan.at.isAfter(now())) {
                continue;
            }
            int mine = 0;
            for (FcBook b : db.fcBookings) {
                if (b.plan.equals(plan.xid) && b.stu.equals(s.UId) && "booked".equals(b.status)) {
                    mine = 1;
                }
            }
            list.add(obj("xid", plan.xid, "chexing", plan.chexing, "sType", subjectName(plan.subject), "fencheTime", plan.at.format(MINUTE),
                    "maxNum", String.valueOf(plan.maxNum), "leftNum", String.valueOf(fcLeft(plan)), "isYY", mine,
                    "fencheRemark", plan.fencheRemark, "ntype", plan.subject));
        }
        return obj("Success", true, "Msg", "", "Result", list);
    }

    int fcLeft(FcPlan plan) {
        int used = 0;
        for (FcBook b : db.fcBookings) {
            if (b.plan.equals(plan.xid) && "booked".equals(b.status)) {
                used++;
            }
        }
        return Math.max(0, plan.maxNum - used);
    }

    Object fcCoaches(Student s, String search, String host) {
        if (s == null) {
            return fail("请先登录");
        }
        String subject = trainSubject(s);
        if (subject == null) {
            return fail("当前阶段不能预约分车");
        }
        List<Object> list = new ArrayList<Object>();
        for (Coach c : coaches.values()) {
            if (c.assignment && c.subjects.contains(subject)
                    && (search.isEmpty() || c.Jlxm.contains(search) || c.Jldh.contains(search) || c.Cph.contains(search))) {
                list.add(coachJson(c, host, String.valueOf(fcQuotaLeft(c)), 0));
            }
        }
        return obj("Success", true, "Msg", "", "Nowdate", LocalDate.now().format(DAY), "Result", list);
    }

    /** Without a plan (addCarorTrainbook) the earliest open plan of the subject is taken. */
    Object bookFc(Student s, FcPlan plan, String coachId) {
        if (s == null) {
            return fail("请先登录");
        }
        String subject = trainSubject(s);
        if (subject == null || !ordinary(s)) {
            return fail("当前阶段不能预约分车");
        }
        if (activeFc(s, subject) != null) {
            return fail("您已预约" + subjectName(subject) + "分车");
        }
        if (plan == null) {
            for (FcPlan candidate : db.fcPlans) {
                if (candidate.subject.equals(subject) && candidate.chexing.equals(s.CheXing) && candidate.at.isAfter(now())
                        && fcLeft(candidate) > 0 && (plan == null || candidate.at.isBefore(plan.at))) {
                    plan = candidate;
                }
            }
            if (plan == null) {
                return fail("暂无可预约的分车计划");
            }
        }
        if (!plan.subject.equals(subject) || !plan.chexing.equals(s.CheXing) || !plan.at.isAfter(now())) {
            return fail("该分车计划不可预约");
        }
        if (fcLeft(plan) <= 0) {
            return fail("该分车计划名额已满");
        }
        Coach c = null;
        if (!coachId.isEmpty()) {
            c = coaches.get(coachId);
            if (c == null || !c.assignment || !c.subjects.contains(subject)) {
                return fail("该教练不存在");
            }
            if (fcQuotaLeft(c) <= 0) {
                return fail("该教练名额已满");
            }
        }
        FcBook b = new FcBook();
        b.id = newId("FC");
        b.stu = s.UId;
        b.plan = plan.xid;
        b.coach = c == null ? null : c.Jlid;
        b.status = "booked";
        b.seq = ++seq;
        db.fcBookings.add(b);
        if (c != null) {
            Appraisal a = new Appraisal();
            a.orid = b.id;
            a.stu = s.UId;
            a.AppTypeNum = "k2".equals(subject) ? "2" : "3";
            a.AppTime = plan.at.format(MINUTE);
            a.AppStars = "0";
            a.appgrade = "";
            a.km23Jly = c.Jlid;
            db.appraisals.add(a);
        }
        notify(s, "分车预约成功", "您已预约" + plan.at.format(MINUTE) + "的" + subjectName(subject) + "分车"
                + (c == null ? "" : "，教练" + c.Jlxm) + "。");
        return ok("预约成功");
    }

    // ---------------------------------------------------------------- JOB H: exams

    Object examPlans(Student s) {
        if (s == null) {
            return fail("请先登录");
        }
        String subject = examSubject(s);
        if (subject == null) {
            return fail("当前阶段不能预约考试");
        }
        List<Object> list = new ArrayList<Object>();
        for (ExamPlan plan : db.examPlans) {
            if (plan.subject.equals(subject) && plan.Chexing.equals(s.CheXing) && plan.at.isAfter(now())) {
                list.add(obj("Ksjhid", plan.Ksjhid, "Chexing", plan.Chexing, "Kskm", subjectName(plan.subject), "Kssj", plan.at.format(MINUTE),
                        "Ksdd", plan.Ksdd, "Ksrs", String.valueOf(plan.Ksrs), "Syrs", String.valueOf(examLeft(plan))));
            }
        }
        return obj("Success", true, "Msg", "", "Result", list);
    }

    int examLeft(ExamPlan plan) {
        int used = 0;
        for (ExamBook b : db.examBookings) {
            if (b.plan.equals(plan.Ksjhid) && "booked".equals(b.status)) {
                used++;
            }
        }
        return Math.max(0, plan.Ksrs - used);
    }

    Object bookExam(Student s, ExamPlan plan) {
        if (s == null) {
            return fail("请先登录");
        }
        if (plan == null || !plan.at.isAfter(now()) || !plan.Chexing.equals(s.CheXing)) {
            return fail("该考试计划不可预约");
        }
        if (!plan.subject.equals(examSubject(s))) {
            return fail("您当前不能预约" + subjectName(plan.subject) + "考试");
        }
        if (activeExam(s, plan.subject) != null) {
            return fail("您已预约" + subjectName(plan.subject) + "考试");
        }
        if (examLeft(plan) <= 0) {
            return fail("该场考试名额已满");
        }
        int seat = 0;
        for (ExamBook other : db.examBookings) {
            if (other.plan.equals(plan.Ksjhid)) {
                seat = Math.max(seat, other.seat);
            }
        }
        ExamBook b = new ExamBook();
        b.id = newId("KS");
        b.stu = s.UId;
        b.plan = plan.Ksjhid;
        b.status = "booked";
        b.seat = seat + 1;
        b.seq = ++seq;
        db.examBookings.add(b);
        notify(s, "考试预约成功", "您已预约" + plan.at.format(MINUTE) + "在" + plan.Ksdd + "的" + subjectName(plan.subject) + "考试。");
        return ok("预约成功");
    }

    // ---------------------------------------------------------------- JOB I: my bookings

    Object orders(Student s) {
        if (s == null) {
            return fail("请先登录");
        }
        List<Object> current = new ArrayList<Object>();
        for (String subject : new String[] {"k1", "k2", "k3", "k4"}) {
            ExamBook e = activeExam(s, subject);
            if (e != null) {
                current.add(obj("OrderType", subject + "ks", "OrderTypeName", subjectName(subject) + "考试预约",
                        "OrderDate", examPlan(e.plan).at.format(MINUTE), "OrderState", "已预约", "CanTF", false));
            }
        }
        for (String subject : new String[] {"k2", "k3"}) {
            FcBook f = activeFc(s, subject);
            if (f != null) {
                current.add(obj("OrderType", subject + "fc", "OrderTypeName", subjectName(subject) + "分车预约",
                        "OrderDate", fcPlan(f.plan).at.format(MINUTE), "OrderState", "已预约", "CanTF", false));
            }
            Set<String> kinds = new LinkedHashSet<String>();
            LocalDateTime first = null;
            for (TrainBook b : db.trainBookings) {
                if (b.stu.equals(s.UId) && open(b) && b.slot.subject.equals(subject)) {
                    kinds.add(b.slot.kind);
                    first = first == null || b.slot.start.isBefore(first) ? b.slot.start : first;
                }
            }
            if (!kinds.isEmpty()) {
                String type = kinds.size() == 2 ? subject + "px," + subject + "fx" : subject + kinds.iterator().next();
                current.add(obj("OrderType", type, "OrderTypeName", subjectName(subject) + (kinds.size() == 1 && kinds.contains("fx") ? "复训预约" : "培训预约"),
                        "OrderDate", first.format(DAY), "OrderState", "已预约", "CanTF", false));
            }
        }
        List<Object[]> records = new ArrayList<Object[]>();
        for (TrainBook b : db.trainBookings) {
            if (!b.stu.equals(s.UId)) {
                continue;
            }
            String state = tranState(b);
            String[] texts = {"", "已预约", "已完成", "已评价", "已退约", "退费中", "退费失败", "退费成功"};
            Coach c = coaches.get(b.coach);
            records.add(new Object[] {b.seq, obj("SqlId", b.id, "SqlTable", "TrainBook", "OrderType", b.slot.subject + b.slot.kind,
                    "ReOrderType", subjectName(b.slot.subject) + ("fx".equals(b.slot.kind) ? "复训" : "培训"),
                    "ReOrderState", texts[number(state)], "ReOrderDdate", b.slot.date.format(DAY) + " " + b.slot.time,
                    "TranState", state, "CanTF", canRefund(b), "jlxm", c.Jlxm, "jlch", c.Cph, "jldh", c.Jldh)});
        }
        for (FcBook b : db.fcBookings) {
            if (b.stu.equals(s.UId)) {
                FcPlan plan = fcPlan(b.plan);
                Coach c = b.coach == null ? null : coaches.get(b.coach);
                boolean active = activeFc(b);
                records.add(new Object[] {b.seq, obj("SqlId", b.id, "SqlTable", "FcBook", "OrderType", plan.subject + "fc",
                        "ReOrderType", subjectName(plan.subject) + "分车", "ReOrderState", active ? "已预约" : "cancelled".equals(b.status) ? "已退约" : "已完成",
                        "ReOrderDdate", plan.at.format(MINUTE), "TranState", active ? "1" : "4", "CanTF", false,
                        "jlxm", c == null ? "" : c.Jlxm, "jlch", c == null ? "" : c.Cph, "jldh", c == null ? "" : c.Jldh)});
            }
        }
        for (ExamBook b : db.examBookings) {
            if (b.stu.equals(s.UId)) {
                ExamPlan plan = examPlan(b.plan);
                boolean active = activeExam(b);
                records.add(new Object[] {b.seq, obj("SqlId", b.id, "SqlTable", "ExamBook", "OrderType", plan.subject + "ks",
                        "ReOrderType", subjectName(plan.subject) + "考试", "ReOrderState", active ? "已预约" : "cancelled".equals(b.status) ? "已退约" : "已完成",
                        "ReOrderDdate", plan.at.format(MINUTE), "TranState", active ? "1" : "4", "CanTF", false,
                        "jlxm", "", "jlch", "", "jldh", "")});
            }
        }
        Collections.sort(records, new Comparator<Object[]>() {
            public int compare(Object[] a, Object[] b) {
                return Long.compare((Long) b[0], (Long) a[0]);
            }
        });
        List<Object> history = new ArrayList<Object>();
        for (Object[] r : records) {
            history.add(r[1]);
        }
        return obj("Success", true, "Msg", "", "Result", obj("ListCurrentOrder", current, "ListOrderRecord", history));
    }

    Object orderDetail(Student s, String type) {
        if (s == null) {
            return fail("请先登录");
        }
        if (type.matches("k[1-4]ks")) {
            ExamBook b = activeExam(s, type.substring(0, 2));
            if (b == null) {
                return fail("未找到预约");
            }
            ExamPlan plan = examPlan(b.plan);
            return obj("Success", true, "Msg", "", "Result", obj("KsOrderDetail", obj("KsNum", b.id,
                    "KsType", subjectName(plan.subject) + "考试", "KsTime", plan.at.format(MINUTE), "KsPosition", plan.Ksdd,
                    "ksPeopleNum", String.valueOf(plan.Ksrs), "MyProperty", "第" + b.seat + "号",
                    "bCancel", plan.at.isAfter(now().plusDays(1)))));
        }
        if (type.matches("k[23]fc")) {
            FcBook b = activeFc(s, type.substring(0, 2));
            if (b == null) {
                return fail("未找到预约");
            }
            FcPlan plan = fcPlan(b.plan);
            Coach c = b.coach == null ? null : coaches.get(b.coach);
            return obj("Success", true, "Msg", "", "Result", obj("FcOrderDetail", obj("FcNum", b.id, "FcDate", plan.at.format(MINUTE),
                    "FcState", "已预约", "FcCoach", c == null ? "" : c.Jlxm, "FcCoachGender", c == null ? "" : c.Jlxb,
                    "FcCoachKeshi", c == null ? "" : c.Jlsszd, "bCancel", plan.at.isAfter(now().plusDays(1)))));
        }
        Set<String> types = new LinkedHashSet<String>();
        for (String t : type.split(",")) {
            if (t.trim().matches("k[23](px|fx)")) {
                types.add(t.trim());
            }
        }
        if (types.isEmpty()) {
            return fail("预约类型不正确");
        }
        List<TrainBook> mine = new ArrayList<TrainBook>();
        for (TrainBook b : db.trainBookings) {
            if (b.stu.equals(s.UId) && open(b) && types.contains(b.slot.subject + b.slot.kind)) {
                mine.add(b);
            }
        }
        Collections.sort(mine, new Comparator<TrainBook>() {
            public int compare(TrainBook a, TrainBook b) {
                return a.slot.start.compareTo(b.slot.start);
            }
        });
        List<Object> list = new ArrayList<Object>();
        for (TrainBook b : mine) {
            Coach c = coaches.get(b.coach);
            boolean cancellable = b.slot.start.isAfter(now().plusDays(1));
            list.add(obj("TranOrderId", b.id, "PxDetailTime", b.slot.date.format(DAY) + " " + b.slot.time,
                    "PxSoltState", cancellable ? 0 : 1, "PxCancelMsg", "开始前24小时以上可退约，费用" + b.slot.Price + "元退回余额",
                    "PxCanCancel", cancellable ? "1" : "0", "jlxm", c.Jlxm, "jlch", c.Cph, "jldh", c.Jldh));
        }
        Coach c = mine.isEmpty() ? null : coaches.get(mine.get(0).coach);
        String subject = types.iterator().next().substring(0, 2);
        return obj("Success", true, "Msg", "", "Result", obj("PxOrderDetail", obj("PxNum", "PX" + s.UId + subject.toUpperCase(),
                "PxState", mine.isEmpty() ? "无预约" : "已预约", "PxDate", mine.isEmpty() ? "" : mine.get(0).slot.date.format(DAY),
                "PxCoach", c == null ? "" : c.Jlxm, "PxCoachGender", c == null ? "" : c.Jlxb, "PxCoachKeshi", c == null ? "" : c.Jlsszd,
                "PxCoachTeachingAge", c == null ? "" : c.Jl, "PxSoltList", list)));
    }

    Object cancelTraining(TrainBook b, String reason) {
        if (b == null) {
            return fail("未找到预约");
        }
        if (!open(b)) {
            return fail("该预约不能退约");
        }
        if (!b.slot.start.isAfter(now().plusDays(1))) {
            return fail("开始前24小时内不能退约");
        }
        if (reason.isEmpty()) {
            return fail("请填写退约原因");
        }
        b.status = "cancelled";
        b.canrea = reason;
        Student s = students.get(b.stu);
        double price = Double.parseDouble(b.slot.Price);
        charge(s, "培训退约退款", price);
        notify(s, "退约成功", "您已退约" + b.slot.date.format(DAY) + " " + b.slot.time + "的培训，" + money(price) + "元已退回余额。");
        return ok("退约成功");
    }

    Object cancelFc(Student s, String day) {
        if (s == null) {
            return fail("请先登录");
        }
        for (FcBook b : db.fcBookings) {
            FcPlan plan = fcPlan(b.plan);
            if (b.stu.equals(s.UId) && activeFc(b) && plan.at.toLocalDate().equals(parseDay(day))) {
                if (!plan.at.isAfter(now().plusDays(1))) {
                    return fail("分车前24小时内不能退约");
                }
                b.status = "cancelled";
                Appraisal a = appraisal(b.id, "k2".equals(plan.subject) ? "2" : "3");
                if (a != null && a.ApprState == 0) {
                    db.appraisals.remove(a);
                }
                notify(s, "退约成功", "您已退约" + plan.at.format(MINUTE) + "的" + subjectName(plan.subject) + "分车。");
                return ok("退约成功");
            }
        }
        return fail("未找到预约");
    }

    Object cancelExam(Student s, String day) {
        if (s == null) {
            return fail("请先登录");
        }
        for (ExamBook b : db.examBookings) {
            ExamPlan plan = examPlan(b.plan);
            if (b.stu.equals(s.UId) && activeExam(b) && plan.at.toLocalDate().equals(parseDay(day))) {
                if (!plan.at.isAfter(now().plusDays(1))) {
                    return fail("考试前24小时内不能退约");
                }
                b.status = "cancelled";
                notify(s, "退约成功", "您已退约" + plan.at.format(MINUTE) + "的" + subjectName(plan.subject) + "考试。");
                return ok("退约成功");
            }
        }
        return fail("未找到预约");
    }

    Object askRefund(TrainBook b, String reason) {
        if (b == null) {
            return fail("未找到预约");
        }
        if (!canRefund(b)) {
            return fail("该预约不能申请退费");
        }
        b.status = "refunding";
        b.tfReason = reason;
        notify(students.get(b.stu), "退费申请", "您对" + b.slot.date.format(DAY) + " " + b.slot.time + "培训的退费申请已提交，请等待审核。");
        return ok("退费申请已提交");
    }

    // ---------------------------------------------------------------- JOB J, K: ratings, simulation

    Object appraisals(Student s) {
        if (s == null) {
            return fail("请先登录");
        }
        List<Appraisal> list = new ArrayList<Appraisal>();
        for (Appraisal a : db.appraisals) {
            if (a.stu.equals(s.UId)) {
                list.add(a);
            }
        }
        for (TrainBook b : db.trainBookings) {
            if (b.stu.equals(s.UId) && "2".equals(tranState(b)) && appraisal(b.id, "4") == null) {
                list.add(trainingAppraisal(b));
            }
        }
        List<Object> result = new ArrayList<Object>();
        for (Appraisal a : list) {
            result.add(obj("TranOrderId", a.orid, "AppTypeNum", a.AppTypeNum, "AppraiseType", appraiseType(a),
                    "AppTime", value(a.AppTime), "ApprState", a.ApprState, "AppStars", value(a.AppStars), "appgrade", value(a.appgrade),
                    "km23Jly", value(a.km23Jly), "sfg", a.sfg, "jdg", a.jdg, "txxyqdg", a.txxyqdg, "zxg", a.zxg, "zpgang", a.zpgang));
        }
        return obj("Success", true, "Msg", "", "Result", result);
    }

    /** A finished training's rating item, not yet rated, dated with its slot. */
    Appraisal trainingAppraisal(TrainBook b) {
        Appraisal a = new Appraisal();
        a.orid = b.id;
        a.stu = b.stu;
        a.AppTypeNum = "4";
        a.AppTime = b.slot.date.format(DAY) + " " + b.slot.time;
        a.AppStars = "0";
        a.appgrade = "";
        a.km23Jly = b.coach;
        return a;
    }

    String appraiseType(Appraisal a) {
        if ("1".equals(a.AppTypeNum)) {
            return "大厅服务评价";
        } else if ("4".equals(a.AppTypeNum)) {
            TrainBook b = trainBook(a.orid);
            return (b == null ? "" : subjectName(b.slot.subject)) + "培训评价";
        }
        return ("2".equals(a.AppTypeNum) ? "科目二" : "科目三") + "教练评价";
    }

    Object appraise(Student s, String orid, String type, Map<String, String> p) {
        if (s == null) {
            return fail("请先登录");
        }
        Appraisal a = appraisal(orid, type);
        if ("4".equals(type)) {
            TrainBook b = trainBook(orid);
            if (b == null || !b.stu.equals(s.UId)) {
                return fail("未找到评价项");
            }
            if (a == null) {
                if (!"2".equals(tranState(b))) {
                    return fail("该预约不能评价");
                }
                a = trainingAppraisal(b);
                db.appraisals.add(a);
            }
        }
        if (a == null || !a.stu.equals(s.UId)) {
            return fail("未找到评价项");
        }
        if (a.ApprState != 0) {
            return fail("已评价");
        }
        String[] grades = {"", "好评", "中评", "差评"};
        int grade = number(p.get("apgrade"));
        a.appgrade = grade >= 1 && grade <= 3 ? grades[grade] : "";
        if ("4".equals(type)) {
            a.AppStars = String.valueOf(number(p.get("appscore")));
        } else {
            a.sfg = number(p.get("sfg"));
            a.jdg = number(p.get("jdg"));
            a.txxyqdg = number(p.get("txxyqdg"));
            if ("1".equals(type)) {
                a.zxg = number(p.get("zxg"));
                a.zpgang = number(p.get("zpgang"));
            }
            a.AppTime = now().format(MINUTE);
        }
        a.ApprState = 1;
        return ok("评分成功");
    }

    Object simulation(Student s, String score, String time) {
        if (s == null) {
            return fail("请先登录");
        }
        if (state(s) != 2) {
            return fail("当前不能提交模拟成绩");
        }
        if (!score.trim().matches("\\d+")) {
            return fail("成绩格式不正确");
        }
        int points = Integer.parseInt(score.trim());
        simulations.add(new String[] {s.UId, score, time, now().format(SECOND)});
        if (points >= 90) {
            s.StuStateNum = "3";
            notify(s, "模拟考试合格", "您的科目一模拟考试成绩为" + points + "分，已合格，可以预约科目一考试。");
            return ok("模拟考试合格，可以预约科目一考试");
        }
        return ok("模拟考试成绩" + points + "分，未合格，请继续练习");
    }

    // ---------------------------------------------------------------- JOB L: content (lower-case envelope)

    String fileAddress(String host, String file) {
        return "http://" + host + "/" + file;
    }

    Map<String, Object> videoJson(Video v, String host) {
        return obj("uid", v.uid, "name", v.name, "picUrl", fileAddress(host, v.pic), "videoUrl", fileAddress(host, v.file),
                "size", new File(filesDir, v.file).length(), "content", v.content);
    }

    Object videoList(String type, String host) {
        List<Object> list = new ArrayList<Object>();
        for (Video v : db.videos) {
            if (v.type.equals(value(type).trim())) {
                list.add(videoJson(v, host));
            }
        }
        return obj("success", true, "msg", "", "result", list);
    }

    Object videoDetail(String uid, String host) {
        for (Video v : db.videos) {
            if (v.uid.equals(value(uid).trim())) {
                return obj("success", true, "msg", "", "result", videoJson(v, host));
            }
        }
        return obj("success", false, "msg", "视频不存在");
    }

    Object article(String flag) {
        for (Article a : db.articles) {
            if (String.valueOf(a.flag).equals(value(flag).trim())) {
                return obj("success", true, "msg", "", "result", obj("title", a.title, "content", a.content));
            }
        }
        return obj("success", true, "msg", "", "result", null);
    }

    Object tips(String page, String pageSize, String host) {
        int number = number(page);
        int size = number(pageSize);
        if (number < 1 || size < 1) {
            return obj("success", false, "error", "分页参数不正确");
        }
        List<Tip> sorted = new ArrayList<Tip>(db.tips);
        Collections.sort(sorted, new Comparator<Tip>() {
            public int compare(Tip a, Tip b) {
                return b.day - a.day;
            }
        });
        List<Object> list = new ArrayList<Object>();
        for (int i = (number - 1) * size; i < Math.min(sorted.size(), number * size); i++) {
            Tip t = sorted.get(i);
            long millis = LocalDate.now().plusDays(t.day).atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            list.add(obj("id", t.id, "title", t.title, "abstr", t.abstr, "picUrl", fileAddress(host, t.pic), "updateTime", millis,
                    "content", t.content));
        }
        return obj("success", true, "error", "", "result", list);
    }
}
