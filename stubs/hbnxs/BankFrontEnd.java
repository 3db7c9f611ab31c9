// Stand-in for the bank's front-end processor: keeps accounts, really moves money, serves detail files.
package hbnxs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

import static kd.ebg.aqap.common.utils.BigDecimalHelper.plain2;

public class BankFrontEnd implements HttpHandler {
    private static final Charset GBK = Charset.forName("GBK");
    private static final String SEP = "@|$";
    private final Map<String, String> names = new HashMap<>();
    private final Map<String, BigDecimal> balances = new HashMap<>();
    private final Map<String, List<String>> rows = new HashMap<>();
    private final Map<String, String> statuses = new HashMap<>();
    private final Path files = Files.createTempDirectory("hbnxs");

    private BankFrontEnd(String accountsFile) throws IOException {
        for (String line : Files.readAllLines(Path.of(accountsFile))) {
            String[] fields = line.split(",");
            names.put(fields[0], fields[1]);
            balances.put(fields[0], new BigDecimal(fields[2]));
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
    }

    public static HttpServer start(int port, String accountsFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new BankFrontEnd(accountsFile));
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        try {
            out = "GET".equals(exchange.getRequestMethod())
                    ? Files.readAllBytes(files.resolve(Path.of(exchange.getRequestURI().getPath()).getFileName()))
                    : answer(exchange.getRequestBody().readAllBytes()).getBytes(GBK);
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(GBK);
        }
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    // The request with RetCode and RetMsg in its head and the trade's fields as its body.
    private String answer(byte[] request) throws Exception {
        Element root = new SAXBuilder().build(new ByteArrayInputStream(request, 6, request.length - 6)).getRootElement();
        Element head = root.getChild("head");
        Element out = new Element("body");
        String code = "00000";
        String msg = "OK";
        try {
            trade(head.getChildText("TrCode"), head.getChildText("SeqNo"), root.getChild("body"), out);
        } catch (Exception e) {
            code = "E9999";
            msg = e.getMessage();
            out.removeContent();
        }
        add(head, "RetCode", code, "RetMsg", msg);
        root.removeChild("body");
        root.addContent(out);
        return new String(request, 0, 6, GBK) + new XMLOutputter(Format.getRawFormat().setEncoding("GBK")).outputString(root.getDocument());
    }

    private void trade(String trCode, String seqNo, Element in, Element out) throws IOException {
        String accNo = in.getChildText("AcctNo");
        switch (trCode) {
            case "3001" -> add(out, "Account", known(accNo), "AcctName", names.get(accNo),
                    "AcctBal", plain2(balances.get(accNo)), "AcctStatus", "0");
            case "3002" -> {
                String today = LocalDateTime.now().format(DateTimeFormatter.BASIC_ISO_DATE);
                StringBuilder file = new StringBuilder("rowNo@|$date@|$time@|$oppAccNo@|$oppAccName@|$debit@|$credit@|$balance@|$SeqNo@|$Summary");
                int rowNo = 0;
                for (String row : rows.getOrDefault(known(accNo), List.of())) {
                    if (row.startsWith(today)) {
                        file.append('\n').append(++rowNo).append(SEP).append(row);
                    }
                }
                Files.writeString(files.resolve(accNo + ".txt"), file, GBK);
                add(out, "FileName", accNo + ".txt", "FilePath", "detail");
            }
            case "1001" -> {
                if (statuses.containsKey(seqNo)) {
                    throw new IllegalStateException("SeqNo " + seqNo + " was seen before");
                }
                statuses.put(seqNo, "1");
                String payer = known(in.getChildText("DeAcctNo"));
                String payee = in.getChildText("CrAcctNo");
                BigDecimal amount = new BigDecimal(in.getChildText("Amt"));
                if (amount.signum() <= 0) {
                    throw new IllegalArgumentException("amount is not above zero");
                }
                if (amount.compareTo(balances.get(payer)) > 0) {
                    throw new IllegalArgumentException("amount is over the balance");
                }
                String summary = in.getChildText("Summary");
                if ("1".equals(in.getChildText("BusType"))) {
                    move(known(payee), payer, in.getChildText("DeAcctName"), amount, seqNo, summary);
                }
                move(payer, payee, in.getChildText("CrAcctName"), amount.negate(), seqNo, summary);
                statuses.put(seqNo, "0");
                add(out, "TxStatus", "0");
            }
            case "1002" -> {
                String orgSeqNo = in.getChildText("OrgSeqNo");
                if (!statuses.containsKey(orgSeqNo)) {
                    throw new IllegalArgumentException("unknown SeqNo " + orgSeqNo);
                }
                add(out, "TxStatus", statuses.get(orgSeqNo));
            }
            default -> throw new IllegalArgumentException("unknown trade " + trCode);
        }
    }

    private String known(String accNo) {
        if (!names.containsKey(accNo)) {
            throw new IllegalArgumentException("unknown account " + accNo);
        }
        return accNo;
    }

    private void move(String accNo, String oppAccNo, String oppAccName, BigDecimal amount, String seqNo, String summary) {
        BigDecimal balance = balances.get(accNo).add(amount);
        balances.put(accNo, balance);
        String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd'@|$'HHmmss"));
        rows.computeIfAbsent(accNo, key -> new ArrayList<>()).add(String.join(SEP, time, oppAccNo, oppAccName,
                plain2(amount.negate().max(BigDecimal.ZERO)), plain2(amount.max(BigDecimal.ZERO)), plain2(balance), seqNo, summary));
    }

    private static void add(Element parent, String... namesAndTexts) {
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            parent.addContent(new Element(namesAndTexts[i]).setText(namesAndTexts[i + 1]));
        }
    }
}
