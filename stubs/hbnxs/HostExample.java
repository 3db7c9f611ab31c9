// Stand-in for the host: runs a job through the plug-in's service and prints what it returns.
package hbnxs;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;

import kd.ebg.aqap.banks.hbnxs.dc.services.balance.BalanceImpl;
import kd.ebg.aqap.banks.hbnxs.dc.services.detail.DetailImpl;
import kd.ebg.aqap.banks.hbnxs.dc.services.payment.PaymentImpl;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.model.bank.BankAcnt;

public class HostExample {
    public static void main(String[] args) throws Exception {
        try {
            List<?> records = switch (args[0]) {
                case "balance" -> balance(args[1]);
                case "detail" -> detail(args[1]);
                case "pay" -> pay(payment(Arrays.copyOfRange(args, 1, args.length)));
                case "query" -> query(args[1]);
                default -> throw new IllegalArgumentException("unknown command " + args[0]);
            };
            records.forEach(System.out::println);
        } catch (IllegalStateException e) {
            System.out.println("error: " + e.getMessage());
        }
    }

    public static List<BalanceInfo> balance(String accNo) throws IOException {
        BankBalanceRequest request = new BankBalanceRequest(new BankAcnt(accNo), "CNY");
        BalanceImpl service = new BalanceImpl();
        return service.parse(request, send(service.pack(request))).getBalances();
    }

    public static List<DetailInfo> detail(String accNo) throws IOException {
        BankDetailRequest request = new BankDetailRequest(new BankAcnt(accNo), "CNY");
        DetailImpl service = new DetailImpl();
        return service.parse(request, send(service.pack(request))).getDetails();
    }

    public static PaymentInfo payment(String... args) {
        PaymentInfo payment = new PaymentInfo();
        payment.setSubBizType("pay");
        payment.setBankDetailSeqId(Sequence.gen14Sequence());
        payment.setCurrency("CNY");
        payment.setAccNo(args[0]);
        payment.setAccName(args[1]);
        payment.setIncomeAccNo(args[2]);
        payment.setIncomeAccName(args[3]);
        payment.setAmount(new BigDecimal(args[4]));
        payment.setExplanation(args[5]);
        payment.setSameBank(args.length < 8);
        if (!payment.is2SameBank()) {
            payment.setIncomeBankName(args[6]);
            payment.setIncomeCnaps(args[7]);
        }
        return payment;
    }

    public static List<PaymentInfo> pay(PaymentInfo payment) throws IOException {
        BankPayRequest request = new BankPayRequest(List.of(payment));
        PaymentImpl service = new PaymentImpl();
        if (!service.match(payment)) {
            throw new IllegalStateException("no payment service for " + payment.getSubBizType());
        }
        return service.parse(request, send(service.pack(request))).getPaymentInfos();
    }

    public static List<PaymentInfo> query(String seqId) throws Exception {
        PaymentInfo payment = new PaymentInfo();
        payment.setBankDetailSeqId(seqId);
        BankPayRequest request = new BankPayRequest(List.of(payment));
        IQueryPay service = new PaymentImpl().defaultQueryClass().getDeclaredConstructor().newInstance();
        return service.parse(request, send(service.pack(request))).getPaymentInfos();
    }

    // HTTP POST to the front end named by hbnxs.url.
    static String send(String msg) throws IOException {
        String charset = RequestContextUtils.getCharset();
        URLConnection connection = URI.create(System.getProperty("hbnxs.url", "http://localhost:8020")).toURL().openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(msg.getBytes(charset));
        return new String(connection.getInputStream().readAllBytes(), charset);
    }
}
