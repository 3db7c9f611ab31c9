/*
 * Runs each host job end to end against a local BankFrontEnd over HTTP. Before every test a new
 * server is started from stubs/accounts.txt and hbnxs.url is pointed at it, so each test begins
 * with fresh balances and no payment history; the server is stopped after the test. The tests
 * drive HostExample's balance, pay, query and detail calls and check the returned states and
 * amounts, assuming A starts at 10000.00 and B at 5000.00.
 */
package hbnxs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import kd.ebg.aqap.banks.hbnxs.dc.services.balance.BalanceImpl;
import kd.ebg.aqap.banks.hbnxs.dc.services.payment.PaymentImpl;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.model.bank.BankAcnt;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static kd.ebg.aqap.common.entity.biz.status.PaymentState.*;
import static org.junit.jupiter.api.Assertions.*;

class JobsTest {
    private static final String A = "6230000000000001";
    private static final String B = "6230000000000002";
    private HttpServer server;

    @BeforeEach
    void startFrontEnd() throws IOException {
        // Port 0 lets the system choose a free port, which is read back on the next line.
        server = BankFrontEnd.start(0, "stubs/accounts.txt");
        // The property is read on every send and every download, so it must be set before any job
        // runs. Because it is global, only one server can be targeted at a time.
        System.setProperty("hbnxs.url", "http://localhost:" + server.getAddress().getPort());
    }

    @AfterEach
    void stopFrontEnd() {
        server.stop(0);
    }

    private static BigDecimal balance(String accNo) throws IOException {
        return HostExample.balance(accNo).get(0).getCurrentBalance();
    }

    private static PaymentInfo pay(String amount, String explanation) throws IOException {
        // Six arguments give a same-bank payment, since HostExample sets sameBank when fewer than
        // eight are passed.
        return HostExample.pay(HostExample.payment(A, "张三", B, "李四", amount, explanation)).get(0);
    }

    @Test
    void balanceJob() throws IOException {
        assertEquals(new BigDecimal("10000.00"), HostExample.balance(A).get(0).getAvailableBalance());
        assertEquals(new BigDecimal("5000.00"), balance(B));
    }

    @Test
    void balanceErrors() {
        // An unknown account makes the front end answer E9999 with "unknown account 6239". The
        // balance job is expected to surface both in an IllegalStateException.
        assertTrue(assertThrows(IllegalStateException.class, () -> balance("6239")).getMessage().contains("E9999 unknown account"));
        // A hand-made successful reply that names account B while the request asks for A; parse is
        // expected to reject it.
        String otherAccount = "003001<root><head><RetCode>00000</RetCode></head><body><Account>" + B + "</Account></body></root>";
        BankBalanceRequest request = new BankBalanceRequest(new BankAcnt(A), "CNY");
        assertThrows(IllegalStateException.class, () -> new BalanceImpl().parse(request, otherAccount));
    }

    @Test
    void paymentJob() throws IOException {
        assertEquals(SUCCESS, pay("100.50", "rent").getState());
        // 10000.00 - 100.50 = 9899.50 for the payer, and 5000.00 + 100.50 = 5100.50 for the payee.
        assertEquals(new BigDecimal("9899.50"), balance(A));
        assertEquals(new BigDecimal("5100.50"), balance(B));
    }

    @Test
    void queryJobAndRepeatedSeqNo() throws Exception {
        var payment = pay("1", "rent");
        assertEquals(SUCCESS, HostExample.query(payment.getBankDetailSeqId()).get(0).getState());
        // Resending the same payment reuses its SeqNo, which the front end refuses with E9999, so
        // the state is UNKNOWN. The balance drops only once, 10000.00 - 1 = 9999.00, and the first
        // trade still queries as SUCCESS.
        assertEquals(UNKNOWN, HostExample.pay(payment).get(0).getState());
        assertEquals(new BigDecimal("9999.00"), balance(A));
        assertEquals(SUCCESS, HostExample.query(payment.getBankDetailSeqId()).get(0).getState());
    }

    @Test
    void failedPaymentAndQuery() throws Exception {
        // 10000.01 exceeds A's 10000.00, so the front end answers E9999 and the payment is
        // UNKNOWN. It has already recorded that SeqNo with status "1", which the later query reads
        // as FAIL. A SeqNo it never saw gives E9999 again, hence UNKNOWN.
        var payment = pay("10000.01", "rent");
        assertEquals(UNKNOWN, payment.getState());
        assertEquals("amount is over the balance", payment.getBankMsg());
        assertEquals(FAIL, HostExample.query(payment.getBankDetailSeqId()).get(0).getState());
        assertEquals(UNKNOWN, HostExample.query("99999999999999").get(0).getState());
    }

    @Test
    void packRefusesTwoPayments() {
        var payment = HostExample.payment(A, "张三", B, "李四", "1", "rent");
        // One request holding two payments is expected to be refused at pack time.
        assertThrows(IllegalStateException.class, () -> new PaymentImpl().pack(new BankPayRequest(List.of(payment, payment))));
    }

    @Test
    void detailJob() throws IOException {
        String seqId = pay("100.50", "rent").getBankDetailSeqId();
        // Only today's rows are listed, so A has exactly the one debit row with its running
        // balance of 9899.50, and B sees the same trade as a credit.
        var details = HostExample.detail(A);
        assertEquals(1, details.size());
        var detail = details.get(0);
        assertEquals(new BigDecimal("100.50"), detail.getDebitAmount());
        assertEquals(new BigDecimal("9899.50"), detail.getBalance());
        assertEquals(B, detail.getOppAccNo());
        assertEquals("李四", detail.getOppAccName());
        assertEquals(seqId, detail.getBankDetailNo());
        assertEquals("rent", detail.getExplanation());
        assertEquals(LocalDate.now(), detail.getTransDate());
        assertEquals(new BigDecimal("100.50"), HostExample.detail(B).get(0).getCreditAmount());
    }

    @Test
    void detailEdgeCases() throws IOException {
        pay("1", "");
        // An empty explanation must come back as an empty string, not null.
        assertEquals("", HostExample.detail(A).get(0).getExplanation());
        // Account 6230000000000003 is expected to be known but have no trades, which gives an
        // empty list rather than an error. The unknown account 6239 raises IllegalStateException.
        assertTrue(HostExample.detail("6230000000000003").isEmpty());
        assertThrows(IllegalStateException.class, () -> HostExample.detail("6239"));
    }
}
